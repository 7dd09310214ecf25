// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key read from its X.509 encoding.
 */
public class AWPublicKey {
	final PublicKey key;

	public AWPublicKey(byte[] x509) throws GeneralSecurityException {
		key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509));
	}
}
