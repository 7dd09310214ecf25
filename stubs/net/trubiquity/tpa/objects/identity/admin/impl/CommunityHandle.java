// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity.admin.impl;

import net.trubiquity.tpa.identity.impl.IdentityResolverStub;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.resources.Resources;
import net.trubiquity.tpa.router.ServiceException;

public class CommunityHandle {
	private final String url;
	public final String uniqueId;

	public CommunityHandle(String url, String uniqueId) {
		this.url = url;
		this.uniqueId = uniqueId;
	}

	/**
	 * Resolves the community through the IdentityResolverStub that the host registered in Resources.
	 */
	public Community get(IIdentityToken token) throws ServiceException {
		return ((IdentityResolverStub) Resources.getInstance().get(IdentityResolverStub.class)).getCommunity(token, this);
	}
}
