// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

import java.util.List;

public class TPAPackage {
	private final PackageHandle handle;
	private final PackageHeader header;
	public final List<PackagePayload> payloads;

	public TPAPackage(PackageHandle handle, PackageHeader header, List<PackagePayload> payloads) {
		this.handle = handle;
		this.header = header;
		this.payloads = payloads;
	}

	public PackageHandle getHandle() {
		return handle;
	}

	public PackageHeader getHeader() {
		return header;
	}
}
