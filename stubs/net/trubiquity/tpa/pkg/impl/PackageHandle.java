// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

public class PackageHandle {
	private final String url;

	public PackageHandle(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	@Override
	public String toString() {
		return url;
	}
}
