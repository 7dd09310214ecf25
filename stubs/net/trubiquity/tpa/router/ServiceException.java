// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.router;

public class ServiceException extends Exception {
	public ServiceException(int status, Throwable cause) {
		super("Service error " + status, cause);
	}
}
