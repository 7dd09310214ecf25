// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.logging;

public enum Severity {
	Debug
}
