// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

import net.trubiquity.tpa.objects.pkg.IContentHandle;
import net.trubiquity.tpa.objects.pkg.IMetaDataList;
import net.trubiquity.tpa.objects.pkg.IPayloadTemplate;

public class PackagePayload {
	private final PayloadTemplate template;
	private final IContentHandle content;
	private PayloadHandle handle;

	public PackagePayload(IPayloadTemplate template, IContentHandle content) {
		this.template = (PayloadTemplate) template;
		this.content = content;
	}

	public IMetaDataList getMetaData() {
		return template.metaData;
	}

	public void setIPayloadHandle(PayloadHandle handle) {
		this.handle = handle;
	}
}
