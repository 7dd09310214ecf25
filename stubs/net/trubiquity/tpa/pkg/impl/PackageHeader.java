// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

import net.trubiquity.tpa.objects.identity.Name;

public class PackageHeader {
	private final MetaDataList metaData;

	public PackageHeader(String username, int flags, long created, Name creator, MetaDataList metaData) {
		this.metaData = metaData;
	}

	public MetaDataList getMetaData() {
		return metaData;
	}
}
