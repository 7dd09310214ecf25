// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

public class PayloadHandle {
	private final String url;

	public PayloadHandle(String url) {
		this.url = url;
	}
}
