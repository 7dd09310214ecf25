// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * A cipher whose mode numbers are this library's own: 1 decrypts, 2 encrypts.
 */
public class Cipher {
	public static final int DECRYPT_MODE = 1;
	public static final int ENCRYPT_MODE = 2;
	private final javax.crypto.Cipher cipher;

	Cipher(javax.crypto.Cipher cipher) {
		this.cipher = cipher;
	}

	public void init(int mode, Key key, AlgorithmParameterSpec params) throws GeneralSecurityException {
		cipher.init(mode == DECRYPT_MODE ? javax.crypto.Cipher.DECRYPT_MODE : javax.crypto.Cipher.ENCRYPT_MODE, key, params);
	}

	public byte[] doFinal(byte[] data) throws GeneralSecurityException {
		return cipher.doFinal(data);
	}
}
