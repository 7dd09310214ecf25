/*
 * Callback that receives progress events from data-exchange operations.
 */
package com.soltanor.tpa.mfx;

public interface MFXActionListener {
	public void onProgressChanged(DataExchangeProgressEventArgs EventArgs);
}
