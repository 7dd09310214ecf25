/*
 * Mutable progress record with public fields and matching setters; listeners read the fields
 * directly, as the tests do when they print or record Action, FileName and BytesExchanged.
 */
package com.soltanor.tpa.mfx;

/**
 * Progress event of a data exchange, handed to MFXActionListener.onProgressChanged.
 */
public class DataExchangeProgressEventArgs {
	public Actions Action;
	public String FileName;
	public long FileSize;
	public long BytesExchanged;

	public void setAction(Actions action) {
		Action = action;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}

	public void setBytesExchanged(long bytesExchanged) {
		BytesExchanged = bytesExchanged;
	}
}
