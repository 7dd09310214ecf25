// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.keymanagement;

/**
 * An X.509 public key, hex-encoded.
 */
public class PublicKey {
	private final String hexEncodedKey;

	PublicKey(String hexEncodedKey) {
		this.hexEncodedKey = hexEncodedKey;
	}

	public String getHexEncodedKey() {
		return hexEncodedKey;
	}
}
