// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

public class EncryptionApplet {
	public static String fixFilenameSlashes(String name, char separator) {
		return name.replace('/', separator).replace('\\', separator);
	}
}
