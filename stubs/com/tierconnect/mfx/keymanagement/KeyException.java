// Stand-in for the com.tierconnect.mfx key management and encryption service; not the real library.
package com.tierconnect.mfx.keymanagement;

public class KeyException extends Exception {
	public KeyException(String message, Throwable cause) {
		super(message, cause);
	}
}
