// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.admin.impl.CommunityHandle;

/**
 * Names a key: a user's, or with KeyType.Community the community's.
 */
public class KeyData {
	private IUser userHandle;
	private CommunityHandle communityHandle;
	private KeyType keyType;

	public IUser getUserHandle() {
		return userHandle;
	}

	public void setUserHandle(IUser userHandle) {
		this.userHandle = userHandle;
	}

	public CommunityHandle getCommunityHandle() {
		return communityHandle;
	}

	public void setCommunityHandle(CommunityHandle communityHandle) {
		this.communityHandle = communityHandle;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}
}
