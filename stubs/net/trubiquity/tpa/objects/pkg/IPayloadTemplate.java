// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.pkg;

import net.trubiquity.tpa.objects.identity.Name;
import net.trubiquity.tpa.pkg.IPayload;

public interface IPayloadTemplate {
	void addToMetaDataList(IMetaDataList metaData);

	void setCreator(Name creator);

	void setPayloadType(IPayload.PayloadType payloadType);

	void setIsTransient(boolean isTransient);

	void setName(String name);

	void setPayloadState(IPayload.PayloadState payloadState);
}
