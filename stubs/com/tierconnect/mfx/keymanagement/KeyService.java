// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.keymanagement;

import encryptionTest.AWPrivateKey;
import encryptionTest.AWPublicKey;
import encryptionTest.Cipher;
import encryptionTest.EncryptionUtil;
import encryptionTest.Util;

import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.spec.IvParameterSpec;

/**
 * Reads keys; a private key is its PKCS#8 bytes encrypted with AES/CBC under the pass phrase's key and
 * a zero IV.
 */
public class KeyService {
	public PublicKey createPublicKey(String passPhrase, String hexKey) throws KeyException {
		try {
			new AWPublicKey(Util.hexStringToByteArray(hexKey));
		} catch (RuntimeException | GeneralSecurityException e) {
			throw new KeyException("Not a public key", e);
		}
		return new PublicKey(hexKey);
	}

	public PrivateKey createPrivateKey(String passPhrase, String hexKey, boolean hexEncoded) throws KeyException {
		try {
			return createPrivateKey(passPhrase, Util.hexStringToByteArray(hexKey));
		} catch (RuntimeException e) {
			throw new KeyException("Not a hex-encoded key", e);
		}
	}

	public PrivateKey createPrivateKey(String passPhrase, byte[] protectedKey) throws KeyException {
		try {
			String encKey = EncryptionUtil.getEncryptionKey(passPhrase, passPhrase);
			Cipher cipher = EncryptionUtil.getAESCipher();
			cipher.init(Cipher.DECRYPT_MODE, EncryptionUtil.create_aes_key(encKey.getBytes(), 0, encKey.length()), new IvParameterSpec(new byte[16]));
			new AWPrivateKey(cipher.doFinal(protectedKey));
		} catch (RuntimeException | GeneralSecurityException e) {
			throw new KeyException("The pass phrase does not open the private key", e);
		}
		return new PrivateKey(HexFormat.of().formatHex(protectedKey));
	}
}
