// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg;

public interface IPayload {
	enum PayloadType {
		UrlReference
	}

	enum PayloadState {
		Unspecified
	}
}
