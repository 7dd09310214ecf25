// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

import encryptionTest.Cipher;
import encryptionTest.EncryptionUtil;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.router.ServiceException;

/**
 * Keys by owner: the username for a user key, the community's unique id for a community key. A
 * private key is kept protected: its PKCS#8 bytes AES/CBC-encrypted, zero IV, under the key of the
 * owner's pass phrase.
 */
public class TRUCoreKeyStore implements IKeyStore {
	private final Map<String, String> publicKeys = new HashMap<String, String>();
	private final Map<String, String> privateKeys = new HashMap<String, String>();

	/**
	 * Makes an RSA key pair for the owner and returns the public key, hex-encoded.
	 */
	public String createKeys(String owner, String passPhrase) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		String encKey = EncryptionUtil.getEncryptionKey(passPhrase, passPhrase);
		Cipher cipher = EncryptionUtil.getAESCipher();
		cipher.init(Cipher.ENCRYPT_MODE, EncryptionUtil.create_aes_key(encKey.getBytes(), 0, encKey.length()), new IvParameterSpec(new byte[16]));
		privateKeys.put(owner, HexFormat.of().formatHex(cipher.doFinal(pair.getPrivate().getEncoded())));
		publicKeys.put(owner, HexFormat.of().formatHex(pair.getPublic().getEncoded()));
		return publicKeys.get(owner);
	}

	@Override
	public EncryptionKey GetPrivateKey(IIdentityToken token, KeyData keyData) throws ServiceException {
		return find(privateKeys, token, keyData);
	}

	@Override
	public EncryptionKey GetPublicKey(IIdentityToken token, KeyData keyData) throws ServiceException {
		return find(publicKeys, token, keyData);
	}

	private EncryptionKey find(Map<String, String> keys, IIdentityToken token, KeyData keyData) throws ServiceException {
		String owner = keyData.getKeyType() == KeyType.Community ? keyData.getCommunityHandle().get(token).getCommunityUniqueID() : keyData.getUserHandle().getUsername();
		EncryptionKey key = new EncryptionKey();
		key.KeyString = keys.get(owner);
		if (key.KeyString == null) {
			throw new ServiceException(404, null);
		}
		return key;
	}
}
