// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.logging;

import net.trubiquity.tpa.log.impl.LogEntry;

public interface ILog {
	boolean isEnabled(Severity severity);

	void log(LogEntry entry);
}
