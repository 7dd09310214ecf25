// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
	/**
	 * Hex of the SHA-256 digest of pass phrase and salt, cut to 32 characters: an AES-256 key's bytes.
	 */
	public static String getEncryptionKey(String passPhrase, String salt) throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(passPhrase.getBytes(StandardCharsets.UTF_8));
		return HexFormat.of().formatHex(digest.digest(salt.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
	}

	public static Key create_aes_key(byte[] data, int offset, int length) {
		return new SecretKeySpec(data, offset, length, "AES");
	}

	public static Cipher getAESCipher() throws GeneralSecurityException {
		return new Cipher(javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding"));
	}

	public static SecureRandom getSecureRandom() {
		return new SecureRandom();
	}
}
