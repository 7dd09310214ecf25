// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity.admin.impl;

import net.trubiquity.tpa.objects.identity.impl.User;

public class UserProfile extends User {
	public UserProfile(String username, String name, String publicKey) {
		super(username, name, publicKey);
	}
}
