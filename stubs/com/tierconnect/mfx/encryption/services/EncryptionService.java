// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.encryption.services;

import com.tierconnect.mfx.encryption.model.CryptoData;
import com.tierconnect.mfx.keymanagement.PrivateKey;
import com.tierconnect.mfx.keymanagement.PublicKey;

import encryptionTest.AWPublicKey;
import encryptionTest.EncryptionPlugin;
import encryptionTest.EncryptionUtil;
import encryptionTest.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EncryptionService {
	/**
	 * Writes folder + name: a zip with one entry named after the file, encrypted for the recipients.
	 */
	public File encrypt(List<PublicKey> recipients, PrivateKey sender, CryptoData cryptoData) throws IOException, GeneralSecurityException {
		AWPublicKey[] keys = new AWPublicKey[recipients.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = new AWPublicKey(Util.hexStringToByteArray(recipients.get(i).getHexEncodedKey()));
		}
		File encrypted = new File(cryptoData.folder + cryptoData.file.getName());
		try (ZipOutputStream zip = new ZipOutputStream(new EncryptionPlugin.FileEncryptingOutputStream(new FileOutputStream(encrypted), null, keys, EncryptionUtil.getSecureRandom(), null))) {
			zip.putNextEntry(new ZipEntry(cryptoData.file.getName()));
			Files.copy(cryptoData.file.toPath(), zip);
		}
		return encrypted;
	}
}
