// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.admin.impl;

import java.util.ArrayList;
import java.util.List;

import net.trubiquity.tpa.io.ConnectionHandler;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.IMembershipGroupHandle;
import net.trubiquity.tpa.objects.identity.admin.impl.Community;
import net.trubiquity.tpa.objects.identity.admin.impl.UserProfile;
import net.trubiquity.tpa.router.ServiceException;

public class CommunityAdministrationStub {
	public final ConnectionHandler handler;
	private final Community[] communities;

	public CommunityAdministrationStub(ConnectionHandler handler, Community... communities) {
		this.handler = handler;
		this.communities = communities;
	}

	public List<IMembershipGroupHandle> getCommunitiesOfUser(IIdentityToken token, UserProfile user) throws ServiceException {
		List<IMembershipGroupHandle> result = new ArrayList<IMembershipGroupHandle>();
		for (Community community : communities) {
			if (community.memberUsernames.contains(user.getUsername())) {
				result.add(community);
			}
		}
		if (result.isEmpty()) {
			throw new ServiceException(404, null);
		}
		return result;
	}
}
