// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

import net.trubiquity.tpa.objects.identity.Name;
import net.trubiquity.tpa.objects.pkg.IMetaDataList;
import net.trubiquity.tpa.objects.pkg.IPayloadTemplate;
import net.trubiquity.tpa.pkg.IPayload;

public class PayloadTemplate implements IPayloadTemplate {
	final MetaDataList metaData = new MetaDataList();
	private Name creator;
	private IPayload.PayloadType payloadType;
	private boolean isTransient;
	private String name;
	private IPayload.PayloadState payloadState;

	@Override
	public void addToMetaDataList(IMetaDataList list) {
		for (String label : list.getLabels()) {
			metaData.add(label, list.get(label));
		}
	}

	@Override
	public void setCreator(Name creator) {
		this.creator = creator;
	}

	@Override
	public void setPayloadType(IPayload.PayloadType payloadType) {
		this.payloadType = payloadType;
	}

	@Override
	public void setIsTransient(boolean isTransient) {
		this.isTransient = isTransient;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setPayloadState(IPayload.PayloadState payloadState) {
		this.payloadState = payloadState;
	}
}
