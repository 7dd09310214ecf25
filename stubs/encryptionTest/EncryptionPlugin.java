// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypted file format: the recipient count; for each recipient its X.509 public key and the file's
 * AES key wrapped with that RSA key; a random IV; then the data in AES/CBC/PKCS5Padding.
 */
public class EncryptionPlugin {
	private static final String RSA = "RSA/ECB/PKCS1Padding";
	private static final String AES = "AES/CBC/PKCS5Padding";

	public static class ForwardingInfo {
	}

	/**
	 * Encrypts for the recipients; there is no signature, so the sender's key is not used.
	 */
	public static class FileEncryptingOutputStream extends CipherOutputStream {
		public FileEncryptingOutputStream(OutputStream out, AWPrivateKey sender, AWPublicKey[] recipients, SecureRandom random, Object unused) throws IOException, GeneralSecurityException {
			super(out, writeHeader(new DataOutputStream(out), recipients, random));
		}
	}

	public static class FileDecryptingInputStream extends CipherInputStream {
		public FileDecryptingInputStream(InputStream in, AWPublicKey[] publicKeys, AWPrivateKey privateKey, ForwardingInfo info, Object unused) throws IOException, GeneralSecurityException {
			super(in, readHeader(new DataInputStream(in), publicKeys, privateKey));
		}
	}

	private static Cipher writeHeader(DataOutputStream out, AWPublicKey[] recipients, SecureRandom random) throws IOException, GeneralSecurityException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(256, random);
		Key aesKey = generator.generateKey();
		out.writeInt(recipients.length);
		for (AWPublicKey recipient : recipients) {
			Cipher rsa = Cipher.getInstance(RSA);
			rsa.init(Cipher.WRAP_MODE, recipient.key);
			writeBlock(out, recipient.key.getEncoded());
			writeBlock(out, rsa.wrap(aesKey));
		}
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		out.write(iv);
		Cipher aes = Cipher.getInstance(AES);
		aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
		return aes;
	}

	private static Cipher readHeader(DataInputStream in, AWPublicKey[] publicKeys, AWPrivateKey privateKey) throws IOException, GeneralSecurityException {
		Key aesKey = null;
		for (int count = in.readInt(); count > 0; count--) {
			byte[] id = readBlock(in);
			byte[] wrapped = readBlock(in);
			for (AWPublicKey publicKey : publicKeys) {
				if (aesKey == null && Arrays.equals(id, publicKey.key.getEncoded())) {
					Cipher rsa = Cipher.getInstance(RSA);
					rsa.init(Cipher.UNWRAP_MODE, privateKey.key);
					aesKey = rsa.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
				}
			}
		}
		if (aesKey == null) {
			throw new IOException("The given keys are not among the file's recipients");
		}
		byte[] iv = new byte[16];
		in.readFully(iv);
		Cipher aes = Cipher.getInstance(AES);
		aes.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
		return aes;
	}

	private static void writeBlock(DataOutputStream out, byte[] block) throws IOException {
		out.writeInt(block.length);
		out.write(block);
	}

	private static byte[] readBlock(DataInputStream in) throws IOException {
		byte[] block = new byte[in.readInt()];
		in.readFully(block);
		return block;
	}
}
