// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

public enum KeyType {
	UserPrivateKeyOnServer, Community
}
