// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

public class EncryptionKey {
	public byte[] KeyBytes;
	public String KeyString;
}
