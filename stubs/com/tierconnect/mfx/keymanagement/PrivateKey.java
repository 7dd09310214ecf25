// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.keymanagement;

/**
 * A private key, hex-encoded and protected with its owner's pass phrase.
 */
public class PrivateKey {
	private final String hexEncodedKey;

	PrivateKey(String hexEncodedKey) {
		this.hexEncodedKey = hexEncodedKey;
	}

	public String getHexEncodedKey() {
		return hexEncodedKey;
	}
}
