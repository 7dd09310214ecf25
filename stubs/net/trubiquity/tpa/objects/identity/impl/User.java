// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity.impl;

import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.Name;

public class User implements IUser {
	private String username;
	private Name name;
	private String publicKey;

	public User(String username, String name, String publicKey) {
		this.username = username;
		this.name = new Name(name);
		this.publicKey = publicKey;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public Name getName() {
		return name;
	}

	@Override
	public String getPublicKey() {
		return publicKey;
	}
}
