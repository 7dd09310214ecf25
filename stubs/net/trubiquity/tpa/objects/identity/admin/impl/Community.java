// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity.admin.impl;

import java.util.Arrays;
import java.util.List;

import net.trubiquity.tpa.objects.identity.IMembershipGroup;
import net.trubiquity.tpa.objects.identity.IMembershipGroupHandle;
import net.trubiquity.tpa.objects.identity.admin.ICommunity;

public class Community implements ICommunity, IMembershipGroup, IMembershipGroupHandle {
	private final String uniqueId;
	private final CommunityEncryptionType encryptionType;
	private final String communityCode;
	public final List<String> memberUsernames;

	public Community(String uniqueId, CommunityEncryptionType encryptionType, String communityCode, String... memberUsernames) {
		this.uniqueId = uniqueId;
		this.encryptionType = encryptionType;
		this.communityCode = communityCode;
		this.memberUsernames = Arrays.asList(memberUsernames);
	}

	public String getCommunityUniqueID() {
		return uniqueId;
	}

	public CommunityEncryptionType getEncryptionType() {
		return encryptionType;
	}

	@Override
	public String getCommunityCode() {
		return communityCode;
	}
}
