// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity;

public interface IUser {
	String getUsername();

	/**
	 * The user's X.509 public key, hex-encoded.
	 */
	String getPublicKey();
}
