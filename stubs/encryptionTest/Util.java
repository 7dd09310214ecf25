// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.io.Closeable;
import java.io.IOException;
import java.util.HexFormat;

public class Util {
	public static byte[] hexStringToByteArray(String hex) {
		return hex == null ? null : HexFormat.of().parseHex(hex);
	}

	public static void forceClose(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// closed quietly
		}
	}
}
