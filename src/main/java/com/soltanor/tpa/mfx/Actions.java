/*
 * Names the stages of an upload, download, encryption or decryption run.
 */
package com.soltanor.tpa.mfx;

public enum Actions {

	Uploading,
    UploadCompleted,
    Downloading,
    DownloadCompleted,
    Encrypting,
    EncryptionCompleted,
    Decrypting,
    DecryptionCompleted
    
}
