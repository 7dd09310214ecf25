package com.soltanor.tpa.mfx;

/**
 * String constants naming package listing kinds: sent, received, report and queued.
 */
public class PackageFilterType {
	public static String SENT = "SENT";
	public static String RECEIVED = "RECEIVED";
	public static String REPORT = "REPORT";
	public static String QUEUED = "QUEUED";
}
