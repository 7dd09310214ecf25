// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.admin.impl.Community;
import net.trubiquity.tpa.objects.identity.admin.impl.CommunityHandle;
import net.trubiquity.tpa.router.ServiceException;

public class IdentityResolverStub {
	private final Community[] communities;

	public IdentityResolverStub(Community... communities) {
		this.communities = communities;
	}

	public Community getCommunity(IIdentityToken token, CommunityHandle handle) throws ServiceException {
		for (Community community : communities) {
			if (community.getCommunityUniqueID().equals(handle.uniqueId)) {
				return community;
			}
		}
		throw new ServiceException(404, null);
	}
}
