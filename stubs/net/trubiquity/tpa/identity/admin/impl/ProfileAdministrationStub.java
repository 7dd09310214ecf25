// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.admin.impl;

import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.admin.impl.UserProfile;
import net.trubiquity.tpa.router.ServiceException;

public class ProfileAdministrationStub {
	private final UserProfile[] profiles;

	public ProfileAdministrationStub(UserProfile... profiles) {
		this.profiles = profiles;
	}

	/**
	 * The profile of the token's user; the stand-in sign-in takes the token to be the username.
	 */
	public UserProfile getMyProfile(IIdentityToken token) throws ServiceException {
		for (UserProfile profile : profiles) {
			if (profile.getUsername().equals(token.toString())) {
				return profile;
			}
		}
		throw new ServiceException(401, null);
	}
}
