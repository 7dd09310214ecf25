// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.log.impl;

import net.trubiquity.tpa.logging.Severity;
import net.trubiquity.tpa.objects.identity.Name;

public class LogEntry {
	private final String text;

	public LogEntry(Name source, Severity severity, String message, String operation, String origin) {
		text = severity + " " + source + " " + operation + ": " + message + " (" + origin + ")";
	}

	@Override
	public String toString() {
		return text;
	}
}
