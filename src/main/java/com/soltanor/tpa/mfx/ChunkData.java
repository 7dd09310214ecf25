/*
 * Public-field record that postWithFileAsync serializes to JSON as its "data" part.
 */
package com.soltanor.tpa.mfx;

public class ChunkData{
	public String PackageID ;
	public String Status ;
	public long   StartByte ;
	public String FileName  ;
	public long   FileSize ;
}
