/*
 * Declares the client operations for packaged file exchange. These cover chunked and resumable
 * upload and download, encryption with sender private and recipient public keys, decryption into a
 * target folder, and building a TPAPackage from recipients and files. The three constants are
 * shared key names; PackageDetails reads its JSON from package header metadata under
 * PACKAGE_DETAILS.
 */
package com.soltanor.tpa.mfx;

import com.tierconnect.mfx.encryption.model.CryptoData;
import com.tierconnect.mfx.keymanagement.KeyException;
import com.tierconnect.mfx.keymanagement.PrivateKey;
import com.tierconnect.mfx.keymanagement.PublicKey;

import encryptionTest.AWPrivateKey;
import encryptionTest.AWPublicKey;

import java.io.File;
import java.util.List;

import net.trubiquity.tpa.identity.impl.IKeyStore;
import net.trubiquity.tpa.identity.impl.KeyData;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.impl.User;
import net.trubiquity.tpa.pkg.impl.TPAPackage;
import net.trubiquity.tpa.router.ServiceException;

public interface IMFXClient {
	
	/**
	 * Key under which a package header's metadata stores PackageDetails JSON.
	 */
	public static final String PACKAGE_DETAILS = "PackageDetails";
	public static final String FILE_PATH = "FilePath";
	public static final String FILE_SIZE = "FileSize";
	
	/**
	 * Returns whether the file at filePath was fetched into targetDir.
	 */
	public boolean downloadFile(IIdentityToken token, String packageId, String filePath, String targetDir, long startByte);
	/**
	 * Takes AWPrivateKey/AWPublicKey pairs, unlike encrypt, which takes the keymanagement key
	 * types.
	 */
	public void decryptFiles(IIdentityToken token, AWPrivateKey privateKey , AWPublicKey publicKey, List<String> files, String targetDir) throws ServiceException;
	public File encryptFile(String encryptFolder, File fileToEncrypt, AWPrivateKey privateKey, AWPublicKey[] publicKeys) throws Exception;
	public File encrypt( List<PublicKey> recipientPublicKeys, PrivateKey senderPrivateKey, File file, String encryptFolder, CryptoData cryptoData);
	/**
	 * Returns the paths of the files it decrypted, each in downloadFolder.
	 */
	public List<String> downloadAdnDecryptFiles(IIdentityToken token, List<TPAPackage> packages, String downloadFolder) throws ServiceException;
	/**
	 * This overload takes an explicit key store, key data, recipient keys and package id. The next
	 * one takes only users and files.
	 */
	public void encryptAndUploadAsync(IIdentityToken token, IKeyStore keyStore, KeyData keyData, List<com.tierconnect.mfx.keymanagement.PublicKey> recipients, List<File> files, String encryFileFolder, String packageId) throws ServiceException;
	public void encryptAndUploadAsync(IIdentityToken token, List<IUser> recipients, List<File> files, String encryFileFolder)throws ServiceException, KeyException;
	/**
	 * withResume is passed alongside the file paths; downloadFile's startByte is where a byte
	 * offset is given.
	 */
	public void downloadAndDecryptFiles(IIdentityToken token, IKeyStore keyStore, KeyData keyData, String packageId, List<String> remoteFilePaths , String targetDir, boolean withResume) throws ServiceException;
	public TPAPackage fillPackage(String communityID, List<IUser> recipients, User currentUser, List<File> files );
	public boolean uploadFilesAsync(final IIdentityToken uToken, final List<File> files, final String pkgID);
	
}
