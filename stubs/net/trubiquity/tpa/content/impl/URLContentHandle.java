// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.content.impl;

import net.trubiquity.tpa.objects.pkg.IContentHandle;

public class URLContentHandle implements IContentHandle {
	private final String url;

	public URLContentHandle(String url) {
		this.url = url;
	}
}
