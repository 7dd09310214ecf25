// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.trushare.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.trubiquity.tpa.io.ConnectionHandler;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.impl.User;
import net.trubiquity.tpa.pkg.impl.PackageHandle;
import net.trubiquity.tpa.pkg.impl.TPAPackage;
import net.trubiquity.tpa.router.ServiceException;
import net.trubiquity.tpa.trushare.IShare;

/**
 * Keeps the packages in memory; Send delivers a package to the list that getPackages gives.
 */
public class TRUShareSimpleClient {
	public interface IAsyncCallback<T> {
		void onSuccess(T result);

		void onFailure(Throwable error);
	}

	private final ConnectionHandler handler;
	private final Map<String, TPAPackage> packages = new HashMap<String, TPAPackage>();
	private final List<TPAPackage> sent = new ArrayList<TPAPackage>();

	public TRUShareSimpleClient(ConnectionHandler handler) {
		this.handler = handler;
	}

	public PackageHandle createPackage(IIdentityToken token, TPAPackage pkg, String notes, int version) {
		PackageHandle handle = new PackageHandle(handler.getBaseUrl() + "package/" + UUID.randomUUID());
		packages.put(handle.getURL(), new TPAPackage(handle, pkg.getHeader(), pkg.payloads));
		return handle;
	}

	public TPAPackage getPackage(IIdentityToken token, PackageHandle handle) throws ServiceException {
		TPAPackage pkg = packages.get(handle.getURL());
		if (pkg == null) {
			throw new ServiceException(404, null);
		}
		return pkg;
	}

	public List<TPAPackage> getPackages(IIdentityToken token) {
		return new ArrayList<TPAPackage>(sent);
	}

	public void actionPackageAsync(IIdentityToken token, PackageHandle handle, IShare.ShareActions action, String notes, List<User> users, IAsyncCallback<Boolean> callback) {
		try {
			TPAPackage pkg = getPackage(token, handle);
			if (action == IShare.ShareActions.Send) {
				sent.add(pkg);
			}
			callback.onSuccess(true);
		} catch (ServiceException e) {
			callback.onFailure(e);
		}
	}
}
