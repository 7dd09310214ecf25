// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * An RSA private key read from its PKCS#8 encoding.
 */
public class AWPrivateKey {
	final PrivateKey key;

	public AWPrivateKey(byte[] pkcs8) throws GeneralSecurityException {
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
	}
}
