// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.io;

public class CodingException extends Exception {
	public CodingException(Throwable cause) {
		super(cause);
	}
}
