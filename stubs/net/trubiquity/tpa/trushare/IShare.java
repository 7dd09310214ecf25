// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.trushare;

public interface IShare {
	enum ShareActions {
		Send, Download
	}
}
