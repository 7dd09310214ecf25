// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.identity.impl;

import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.router.ServiceException;

public interface IKeyStore {
	EncryptionKey GetPrivateKey(IIdentityToken token, KeyData keyData) throws ServiceException;

	EncryptionKey GetPublicKey(IIdentityToken token, KeyData keyData) throws ServiceException;
}
