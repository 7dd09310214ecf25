// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.encryption.model;

import java.io.File;

/**
 * A file to encrypt and the folder, ending with "/", that receives the encrypted file.
 */
public class CryptoData {
	public final File file;
	public final String folder;

	public CryptoData(File file, String folder) {
		this.file = file;
		this.folder = folder;
	}
}
