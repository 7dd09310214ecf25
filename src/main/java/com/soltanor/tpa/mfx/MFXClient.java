/*
 * Moves files between local disk and a remote file server with encryption on both sides. To send,
 * it builds a package describing recipients and files, takes the package ID from the URL the share
 * client assigns, encrypts each file for the recipient or community keys, uploads the results in
 * chunks and then sends the package asynchronously. To receive, it fetches each package, reads
 * file paths from payload metadata, picks the receiver's user or community key, downloads into a
 * per-package temp folder, then decrypts and unzips into the target folder. Key pass phrases are
 * the community code for community keys and the username otherwise. Most checked exceptions are
 * caught and printed rather than thrown, so callers can receive null keys or partial results.
 */
package com.soltanor.tpa.mfx;

import com.tierconnect.mfx.encryption.model.CryptoData;
import com.tierconnect.mfx.encryption.services.EncryptionService;
import com.tierconnect.mfx.keymanagement.KeyException;
import com.tierconnect.mfx.keymanagement.KeyService;
import com.tierconnect.mfx.keymanagement.PrivateKey;
import com.tierconnect.mfx.keymanagement.PublicKey;

import encryptionTest.AWPrivateKey;
import encryptionTest.AWPublicKey;
import encryptionTest.Cipher;
import encryptionTest.EncryptionApplet;
import encryptionTest.EncryptionPlugin;
import encryptionTest.EncryptionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.crypto.spec.IvParameterSpec;

import net.trubiquity.tpa.content.impl.URLContentHandle;
import net.trubiquity.tpa.identity.admin.impl.CommunityAdministrationStub;
import net.trubiquity.tpa.identity.admin.impl.ProfileAdministrationStub;
import net.trubiquity.tpa.identity.impl.EncryptionKey;
import net.trubiquity.tpa.identity.impl.IKeyStore;
import net.trubiquity.tpa.identity.impl.IdentityResolverStub;
import net.trubiquity.tpa.identity.impl.KeyData;
import net.trubiquity.tpa.identity.impl.KeyType;
import net.trubiquity.tpa.identity.impl.TRUCoreKeyStore;
import net.trubiquity.tpa.io.CodecFactory;
import net.trubiquity.tpa.io.CodingException;
import net.trubiquity.tpa.io.codec.JSONCodec;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.IMembershipGroup;
import net.trubiquity.tpa.objects.identity.IMembershipGroupHandle;
import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.Name;
import net.trubiquity.tpa.objects.identity.admin.ICommunity;
import net.trubiquity.tpa.objects.identity.admin.impl.Community;
import net.trubiquity.tpa.objects.identity.admin.impl.CommunityHandle;
import net.trubiquity.tpa.objects.identity.admin.impl.UserProfile;
import net.trubiquity.tpa.objects.identity.impl.User;
import net.trubiquity.tpa.objects.pkg.IContentHandle;
import net.trubiquity.tpa.objects.pkg.IMetaDataList;
import net.trubiquity.tpa.objects.pkg.IPayloadTemplate;
import net.trubiquity.tpa.pkg.IPayload;
import net.trubiquity.tpa.pkg.impl.MetaDataList;
import net.trubiquity.tpa.pkg.impl.PackageHandle;
import net.trubiquity.tpa.pkg.impl.PackageHeader;
import net.trubiquity.tpa.pkg.impl.PackagePayload;
import net.trubiquity.tpa.pkg.impl.PayloadHandle;
import net.trubiquity.tpa.pkg.impl.PayloadTemplate;
import net.trubiquity.tpa.pkg.impl.TPAPackage;
import net.trubiquity.tpa.router.ServiceException;
import net.trubiquity.tpa.trushare.IShare;
import net.trubiquity.tpa.trushare.impl.TRUShareSimpleClient;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class MFXClient implements IMFXClient {
	/**
	 * chunk size is 4MB
	 */
	private static int chunkSize = 4096 *1024;
	private MFXActionListener mMFXActionListener = null;
	Logger logger = Logger.getLogger(MFXClient.class);
	/**
	 * Built in the constructor from the base URL; every upload chunk and every download connection
	 * goes through this one handler.
	 */
	private HttpFileHandler fileHandler = null;
	/**
	 * Progress object shared by the download copy listener; downloadFile replaces it with a new
	 * object when each copy finishes, so later downloads keep mutating that replacement.
	 */
	DataExchangeProgressEventArgs progress = new DataExchangeProgressEventArgs();

	private CommunityAdministrationStub mCommunityAdministrationStub = null;
	private TRUShareSimpleClient mTRUShareSimpleClient = null;
	private ProfileAdministrationStub mProfileAdministrationStub = null;
	private IdentityResolverStub mIdentityResolverStub = null;
	/**
	 * Key store given to the constructor; the package-level send and receive methods use it, while
	 * the lower-level methods take their own key store argument.
	 */
	private TRUCoreKeyStore keyStore = null;
	/**
	 * Used only by the package-level send to build recipient or community public keys; the key
	 * helper methods create local KeyService instances instead.
	 */
	private KeyService keyService = new KeyService();

	
	/**
	 * Loads log4j settings from log4j.properties on the classpath, then stores the collaborators;
	 * none are checked, so a null listener fails only at the first progress event.
	 */
	public MFXClient(String MFXBaseUrl, MFXActionListener mMFXActionListener, IdentityResolverStub mIdentityResolverStub,
					 CommunityAdministrationStub mCommunityAdministrationStub, TRUShareSimpleClient mTRUShareSimpleClient,
					 ProfileAdministrationStub mProfileAdministrationStub, TRUCoreKeyStore keyStore) {
		PropertyConfigurator.configure(getClass().getClassLoader().getResource("log4j.properties"));
		this.fileHandler = new HttpFileHandler(MFXBaseUrl);
		this.mMFXActionListener = mMFXActionListener;
		this.mCommunityAdministrationStub = mCommunityAdministrationStub;
		this.mTRUShareSimpleClient = mTRUShareSimpleClient;
		this.mProfileAdministrationStub = mProfileAdministrationStub;
		this.mIdentityResolverStub = mIdentityResolverStub;
		this.keyStore = keyStore;
	}

	/***
	 * download and then decrypt files from mfx server.
	 * @param uToken
	 * @param keyStore
	 * @param privateKeyInfo receiver's privateKeyInfo
	 * @param packageID
	 * @param files
	 * @param targetDir
	 * @param withResume
	 */
	@Override
	public void downloadAndDecryptFiles(IIdentityToken uToken, IKeyStore keyStore, KeyData privateKeyInfo, String packageID, List<String> files, String targetDir,boolean withResume) throws ServiceException {
		// Raw downloads go into a folder named after the package, apart from the decrypted output;
		// targetDir "out" and package "42" give "out/42_tmp/".
		String tempDir = targetDir + "/" + packageID + "_tmp/";
		if (!new File(tempDir).exists()) {
			new File(tempDir).mkdirs();
		}
		long startByte = 0;
		List<String> downloadedFiles = new ArrayList<String>();
		for (String file : files) {
			// Only the last path segment of each requested name is used locally, so
			// "a/b/report.bin" is stored as tempDir + "report.bin"; two names with the same last
			// segment map to one file.
			String filePath =  tempDir + new File(file).getName();
			startByte=0;

			File tempFile = new File(filePath);
			if(tempFile.exists()){
				if(withResume){
					// With resume, the offset is the existing length plus one, so a 1000-byte
					// partial file gives 1001; without resume the partial file is deleted first.
					startByte=tempFile.length()+1L;
				}else{
					tempFile.delete();
				}
			}
			//download file from mfx server
			boolean isDownloadSuccess = downloadFile(uToken, packageID, file, tempDir, startByte);
			// The first failed download ends the whole call before any decryption, leaving the
			// files already downloaded in the temp folder.
			if (!isDownloadSuccess) {
				logger.error("downloadFile process is failed!");
				return;
			}
			logger.debug("download successfully!");
			downloadedFiles.add(filePath);
		}

		// Both keys are built from the same receiver key data; if either lookup throws, the error
		// is printed and the key still null is handed to decryptFiles.
		AWPrivateKey asPrivateKey = null;
		AWPublicKey asPublicKey = null;
		try {
			logger.debug("createPrivateKey");
			asPrivateKey = createPrivateKey(uToken, keyStore, privateKeyInfo);
			logger.debug("createPublicKey");

			asPublicKey = createPublicKey(uToken, keyStore, privateKeyInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//decrypt the files
		decryptFiles(uToken, asPrivateKey, asPublicKey, downloadedFiles, targetDir);
		// File.delete removes a directory only when it is empty and returns false otherwise,
		// without throwing.
		new File(tempDir).delete();
	}
	
	/**
	 * encrypt files with the private key and the given public keys and upload them to mfx server.
	 * @param uToken
	 */
	@Override
	public void encryptAndUploadAsync(IIdentityToken uToken, IKeyStore keyStore, KeyData privateKeyInfo, List<PublicKey> recipientPublicKeys, List<File> files, String encryFileFolder, String packageID) throws ServiceException {
		// Encrypted copies go into encryFileFolder/packageID/, created if absent.
		String encryptedFileDir = getTargetFilePathForEncryption(encryFileFolder, packageID);
		PrivateKey privateKey = null;
		try {
			// If the private key cannot be built, the error is printed and a null key is passed to
			// every encrypt call below.
			privateKey = getPrivateKey(uToken, keyStore, privateKeyInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<File> encryptedFiles = new ArrayList<File>();
		for (File file : files) {
			//use the package folder under 'encryFileFolder' to store all encrypted files for uploading
			File encryptFile = null;
			try {
				CryptoData cryptoData =  new CryptoData(file, encryptedFileDir);
				encryptFile = encrypt(recipientPublicKeys, privateKey, file, encryptedFileDir,cryptoData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entries stay in input order, one per file; if the CryptoData constructor throws, the
			// entry added for that file is null.
			encryptedFiles.add(encryptFile);
		}
		// upload encrypted files to mfx server
		uploadFilesAsync(uToken, encryptedFiles, packageID);

		//remove encrypted folder
		new File(encryptedFileDir).delete();
	}

	/**
	 * Sends each file as consecutive chunks of at most chunkSize bytes, each tagged with package
	 * ID, file name, full size and start offset, reporting progress per chunk and a completion
	 * event per file. Returns false at the first chunk the handler rejects or that throws
	 * IOException, closing that file's stream; files already sent stay sent. A 10,000,000-byte
	 * file goes as chunks starting at 0, 4,194,304 and 8,388,608, the last one 1,611,392 bytes
	 * long.
	 */
	@Override
	public boolean uploadFilesAsync(IIdentityToken uToken, List<File> files, String packageID){
		DataExchangeProgressEventArgs progress = null;
		for(File file: files){
			long startByte=0;
			int readBytes=0;
			FileInputStream fileStream = null;
			try {
				fileStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			do{
				byte[] buffer;
				// A full chunk is used while another full chunk still fits before the end,
				// otherwise exactly the remaining bytes; the int cast holds because that remainder
				// is at most chunkSize.
				if((startByte+chunkSize)<file.length()){
					buffer = new byte[chunkSize];
				}else{
					// For an empty file the buffer has length zero, read returns 0 and no chunk is
					// posted, only the completion event.
					buffer =  new byte[(int) (file.length()-startByte)];
				}
				try {
					readBytes = fileStream.read(buffer,0,buffer.length);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(readBytes>0){
					ChunkData chunk = new ChunkData();
					chunk.PackageID = packageID;
					chunk.FileName = file.getName();
					chunk.FileSize = file.length();
					chunk.StartByte = startByte;
					try {
						boolean isUploadSuccess = fileHandler.postWithFileAsync(uToken, chunk,buffer,  file.getName());
						if(!isUploadSuccess){
							logger.error("upload failed!");
							IOUtils.closeQuietly(fileStream);
							return false;
						}
					} catch (IOException e) {
						logger.error("upload failed!");
						IOUtils.closeQuietly(fileStream);
						return false;
					}
					// A fresh progress object per chunk reports the buffer length as the bytes
					// exchanged by that request.
					progress = new DataExchangeProgressEventArgs();
					progress.setAction(Actions.Uploading);
					progress.setFileName(file.getName());
					progress.setFileSize(file.length());
					progress.setBytesExchanged(buffer.length);
					mMFXActionListener.onProgressChanged(progress);
					// Once the offset passes the file length the loop stops without another read;
					// for a file of exactly 8,388,608 bytes the offset only reaches the length, so
					// one more zero-length read returns 0 and ends the loop.
					startByte+=chunkSize;
					if(startByte>file.length()){
						break;
					}
				}
			}while(readBytes>0);
			// Closing here and in each failure branch means at most one input stream is open at a
			// time.
			IOUtils.closeQuietly(fileStream);
			progress = new DataExchangeProgressEventArgs();
			progress.setAction(Actions.UploadCompleted);
			progress.setFileName(file.getName());
			mMFXActionListener.onProgressChanged(progress);
		}

		return true;
	}


	/**
	 * Fetches one file with a GET made from the caller's token and streams the body into targetDir
	 * plus the name's last path segment, replacing any file already there. Returns false for a
	 * status other than 200 or for any IOException, and true once the body is copied and the
	 * completion event sent. targetDir must end with a separator, since the name is appended
	 * directly.
	 */
	@Override
	public boolean downloadFile(IIdentityToken uToken, String packageID, String fileName, String targetDir, long startByte){
		logger.debug("execute downloadFile method");
		ChunkData chunkData = new ChunkData();
		chunkData.FileName = fileName;
		chunkData.PackageID = packageID;
		chunkData.StartByte = 0;

		// Query path with package, file name and offset; package 42 and file a.bin give
		// GetFile?packageID=42&fileName=a.bin&startByte=0.
		String methodName = "GetFile?packageID="+packageID+"&fileName="+fileName+"&startByte="+chunkData.StartByte;
		HttpURLConnection connection = null;
		try {
			connection = fileHandler.getConnection(uToken,methodName,"GET");
		} catch (ServiceException e1) {
			e1.printStackTrace();
		}
		int statusCode = 0;
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try{
			statusCode = connection.getResponseCode();
			logger.debug("download http response code = " + statusCode);
			if(statusCode != HttpURLConnection.HTTP_OK){
				return false;
			}
			if(!new File(targetDir).exists()){
				new File(targetDir).mkdirs();
			}
			String filePath = targetDir +new File(fileName).getName();
			outputStream = new FileOutputStream(new File(filePath));
			inputStream = connection.getInputStream();
			// Copies in 4096-byte blocks with the total size unknown; the listener writes each
			// block's size into the shared progress field and forwards it, so listeners see
			// per-block counts rather than a running total.
			Util.copyStream(inputStream, outputStream, 4096, CopyStreamEvent.UNKNOWN_STREAM_SIZE, new CopyStreamListener() {
				@Override
				public void bytesTransferred(CopyStreamEvent event) {
				}
				@Override
				public void bytesTransferred(long arg0, int transferSize, long arg2) {
					progress.BytesExchanged = transferSize;
					progress.setAction(Actions.Downloading);
					progress.setFileName(fileName);
					mMFXActionListener.onProgressChanged(progress);
				}
			});
			// This new object also becomes the field that the block events of later downloads
			// reuse.
			progress = new DataExchangeProgressEventArgs();
			progress.setAction(Actions.DownloadCompleted);
			progress.setFileName(fileName);

			mMFXActionListener.onProgressChanged(progress);
		}catch(IOException e){
			logger.error(e.getMessage());
			return false;
		}finally{
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);
		}
		return true;
	}

	/**
	 * Decrypts each downloaded file with the given private key and public key, reads the plaintext
	 * as a zip archive and creates its directories under targetDir. Start and completion events
	 * bracket every file; a failure in one file is printed and the loop moves on, still reporting
	 * completion for that file.
	 */
	@Override
	public void decryptFiles(IIdentityToken uToken, AWPrivateKey asPrivateKey, AWPublicKey asPublicKey, List<String> files, String targetDir) throws ServiceException{
		if(!new File(targetDir).exists()){
			new File(targetDir).mkdirs();
		}
		for (String file : files) {
			// The output path is targetDir plus the input's last segment, so targetDir needs a
			// trailing separator.
			encryptionTest.CryptoData cryptoData = new encryptionTest.CryptoData(new File(file), targetDir +new File(file).getName());
			DataExchangeProgressEventArgs progress = new DataExchangeProgressEventArgs();
			progress.setAction(Actions.Decrypting);
			progress.setFileName(new File(file).getName());
			mMFXActionListener.onProgressChanged(progress);
			try {
				FileInputStream fis = new FileInputStream(cryptoData.getInputFile());
				FileOutputStream fos = new FileOutputStream(cryptoData.getOutputFile());
				EncryptionPlugin.FileDecryptingInputStream fidis = new EncryptionPlugin.FileDecryptingInputStream(fis,
						new AWPublicKey[] {asPublicKey},
						asPrivateKey,
						new EncryptionPlugin.ForwardingInfo(), null);
				ZipInputStream unzipper = new ZipInputStream(fidis);
				int numItems = 0;
				// Reads entries until getNextEntry returns null, which marks the end of the
				// archive.
				for (;;) {
					ZipEntry entry = unzipper.getNextEntry();
					if (entry == null)
						break;

					// Wrapping the name in slashes lets one indexOf catch a ".." segment at the
					// start, middle or end: "../x", "a/../b" and "a/.." all match, "a..b" does
					// not. Such an entry aborts this file with ZipException.
					if (("/"+entry.getName()+"/").indexOf("/../") != -1)
						throw new ZipException("Insecure entry in zip file (" + entry.getName() + ")");
					String entryName = EncryptionApplet.fixFilenameSlashes(entry.getName(), File.separatorChar);

					File f = new File(targetDir, entryName);
					if (entry.isDirectory()) {
						f.mkdirs();
						// mkdirs returns false when the directory already exists, so success is
						// checked with isDirectory instead.
						if (!f.isDirectory()) {
							throw new IOException("Could not create directory (" + f + ")");
						}
					} else {
						// Parent folders of a file entry are created first; failure to create them
						// aborts this file with IOException.
						f.getParentFile().mkdirs();
						if (!f.getParentFile().isDirectory()) {
							throw new IOException("Could not create directory (" + f.getParentFile() + ")");
						}
						try {
							byte[] buf = new byte[4096];
							for (;;) {
								int len = unzipper.read(buf);
								if (len == -1)
									break;
								fos.write(buf, 0, len);
							}
							fos.close();
							// After a normal close fos is set to null, so the finally call
							// receives null; if the copy throws, it receives the still-open
							// stream.
							fos = null;
						} finally {
							encryptionTest.Util.forceClose(fos);
						}
					}
					++numItems;
				}
				// closeQuietly tolerates the null fos left by a completed entry copy.
				IOUtils.closeQuietly(unzipper);
				IOUtils.closeQuietly(fis);
				IOUtils.closeQuietly(fos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progress = new DataExchangeProgressEventArgs();
			progress.setAction(Actions.DecryptionCompleted);
			progress.setFileName(new File(file).getName());
			mMFXActionListener.onProgressChanged(progress);
		}
	}
	
	/***
	 * encrypt one file
	 * @param encryptFolder
	 * @param objFile
	 * @param privateKey
	 * @param publicKeys
	 * @return return encrypted file object
	 * @throws Exception
	 */
	@Override
	public File encryptFile(String encryptFolder, File objFile,  AWPrivateKey privateKey, AWPublicKey[] publicKeys) throws Exception {
		// Streams objFile through an encrypting output stream, using the given private key, public
		// keys and a secure random source, into encryptFolder plus the file name. On success both
		// streams are closed, completion is reported and the new file returned; on any exception
		// the input is closed and the exception rethrown, with no completion event.
		DataExchangeProgressEventArgs progress = new DataExchangeProgressEventArgs();
		progress.setAction(Actions.Encrypting);
		progress.setFileName(objFile.getName());
		mMFXActionListener.onProgressChanged(progress);
		// encryptFolder "enc/" and report.pdf give enc/report.pdf; without the trailing separator
		// the name would be appended to the folder's own name.
		File encryptedFile = new File(encryptFolder + objFile.getName());
		OutputStream fileOut = new FileOutputStream(encryptedFile);
		try{
			OutputStream stream = new EncryptionPlugin.FileEncryptingOutputStream(fileOut, privateKey, publicKeys, EncryptionUtil.getSecureRandom(), null);
			FileInputStream in = new FileInputStream(objFile);
			try {
				byte[] buffer = new byte[4096];
				for (;;) {
					int result = in.read(buffer);
					if (result == -1)
						break;
					stream.write(buffer, 0, result);
				}
				in.close();
				stream.close();
				progress = new DataExchangeProgressEventArgs();
				progress.setAction(Actions.EncryptionCompleted);
				progress.setFileName(objFile.getName());
				mMFXActionListener.onProgressChanged(progress);
				return encryptedFile;
			} catch (Exception e) {
				// The input is closed quietly so that the original exception, not a failure while
				// closing, reaches the caller.
				try  {in.close(); } catch (Exception e2) {}
				throw e;
			}
		}catch(Exception e){
			
			throw e;
		}
		
	}
	/**
	 * Encrypts one file through the encryption service for the listed recipient keys and the given
	 * private key, with start and completion events around it. On failure the exception is
	 * printed, completion is still reported, and the default path built below is returned even if
	 * no file was written there.
	 */
	@Override
	public File encrypt(List<PublicKey> recipientPublicKeys,PrivateKey privateKey ,File objFile, String encryptFolder, CryptoData cryptoData) {
		DataExchangeProgressEventArgs progress = new DataExchangeProgressEventArgs();
		progress.setAction(Actions.Encrypting);
		progress.setFileName(objFile.getName());
		mMFXActionListener.onProgressChanged(progress);
		// Default result, kept only when the service throws; otherwise the file the service
		// returns replaces it.
		File encryptedFile = new File(encryptFolder + objFile.getName());
		try{
			EncryptionService encryptionService = new EncryptionService();
			cryptoData = new CryptoData(objFile, encryptFolder);
			encryptedFile = encryptionService.encrypt(recipientPublicKeys, privateKey, cryptoData);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		progress = new DataExchangeProgressEventArgs();
		progress.setAction(Actions.EncryptionCompleted);
		progress.setFileName(objFile.getName());
		mMFXActionListener.onProgressChanged(progress);
		return encryptedFile;
	}
	/**
	 * Fetches the stored private key and unlocks it with a pass phrase: the community code for
	 * community-type key data, otherwise the username of the profile held as user handle. Key
	 * bytes take precedence over the key string when present. A KeyException is printed and null
	 * returned; a failed community lookup leaves the pass phrase null.
	 */
	private PrivateKey getPrivateKey(IIdentityToken uToken, IKeyStore keyStore, KeyData privateKeyInfo) throws ServiceException {
		KeyService keyService = new KeyService();
		EncryptionKey encryptionKey = keyStore.GetPrivateKey(uToken, privateKeyInfo);
		String privateKeyPassPhrase = null;
		if (privateKeyInfo.getKeyType() == net.trubiquity.tpa.identity.impl.KeyType.Community) {
			IMembershipGroup imemberGroup;
			try {
				imemberGroup = (IMembershipGroup)privateKeyInfo.getCommunityHandle().get(uToken);
				privateKeyPassPhrase = imemberGroup.getCommunityCode();
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		} else {
			// Non-community key data must carry a UserProfile as its user handle; any other handle
			// type throws ClassCastException.
			UserProfile profile = (UserProfile) privateKeyInfo.getUserHandle();
			privateKeyPassPhrase = profile.getUsername();
		}
		
		PrivateKey privateKey = null;
		if (encryptionKey.KeyBytes != null) {
			try {
				privateKey = keyService.createPrivateKey(privateKeyPassPhrase, encryptionKey.KeyBytes);
			} catch (KeyException e) {
				e.printStackTrace();
			}
		} else {
			try {
				privateKey = keyService.createPrivateKey(privateKeyPassPhrase, encryptionKey.KeyString, true);
			} catch (KeyException e) {
				e.printStackTrace();
			}
		}
		
		return privateKey;
	}
	/**
	 * Returns encryFileFolder/packageID/ with a trailing slash, creating folders as needed; "enc"
	 * and "42" give "enc/42/", which callers rely on when appending file names.
	 */
	private String getTargetFilePathForEncryption(String encryFileFolder, String packageID) {
		String targetPath =  encryFileFolder+ "/" + packageID+ "/";
		
		if (!new File(targetPath).exists()) {
			new File(targetPath).mkdirs();
		}
		return targetPath;
	}
	/***
	 * create private key. Also as the decryption key.
	 * @param uToken
	 * @param keyStore
	 * @param privateKeyInfo
	 * @return
	 * @throws Exception
	 */
	private AWPrivateKey createPrivateKey(IIdentityToken uToken, IKeyStore keyStore, KeyData privateKeyInfo) throws Exception {
		// Converts the key service's private key into the form the decrypting stream takes: its
		// hex text is decoded to bytes and AES-decrypted with a key derived from the pass phrase,
		// chosen by the same rule as in getPrivateKey. Returns null when the hex decode yields
		// null.
		PrivateKey privateKey = getPrivateKey(uToken, keyStore, privateKeyInfo);
		String privateKeyPassPhrase = null;
		if (privateKeyInfo.getKeyType() == net.trubiquity.tpa.identity.impl.KeyType.Community) {
			try {
				privateKeyPassPhrase = ((IMembershipGroup)privateKeyInfo.getCommunityHandle().get(uToken)).getCommunityCode();
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		} else {
			UserProfile profile = (UserProfile) privateKeyInfo.getUserHandle();
			privateKeyPassPhrase = profile.getUsername();
		}
		

		byte[] data = encryptionTest.Util.hexStringToByteArray(privateKey.getHexEncodedKey());
		byte[] iv = new byte[16];
		IvParameterSpec ivspec = new IvParameterSpec(iv);

		if (data == null)
			return null;

		String encKeyStr = EncryptionUtil.getEncryptionKey(privateKeyPassPhrase, privateKeyPassPhrase);

		// The character count of the derived string is passed as the byte length, so each
		// character must encode to one byte in the platform charset.
		Key key = EncryptionUtil.create_aes_key(encKeyStr.getBytes(), 0, encKeyStr.length());
		Cipher aesEncKeyDecryptCipher = EncryptionUtil.getAESCipher();
		aesEncKeyDecryptCipher.init(Cipher.DECRYPT_MODE, key, ivspec);
		byte[] encKeyDecryptedArray = aesEncKeyDecryptCipher.doFinal(data);

		return new AWPrivateKey(encKeyDecryptedArray);
	
	}
	/**
	 * Decodes the hex form of the public key from getPublicKey into bytes and wraps them for the
	 * decrypting stream.
	 */
	private AWPublicKey createPublicKey(IIdentityToken uToken, IKeyStore keyStore, KeyData publickeyinfo) throws Exception {
		PublicKey publicKey = getPublicKey(uToken, keyStore, publickeyinfo);
	    byte[] data = encryptionTest.Util.hexStringToByteArray(publicKey.getHexEncodedKey());
		return new AWPublicKey(data);
	}
	/**
	 * Applies the same pass phrase rule as getPrivateKey to the stored public key string; a
	 * KeyException is printed and null returned.
	 */
	private PublicKey getPublicKey(IIdentityToken uToken, IKeyStore keyStore, KeyData publicKeyInfo) throws ServiceException {
		EncryptionKey publicKey = keyStore.GetPublicKey(uToken, publicKeyInfo);
		KeyService keyService = new KeyService();
		String passPhrase = null;
		if (publicKeyInfo.getKeyType() == net.trubiquity.tpa.identity.impl.KeyType.Community) {
			try {
				passPhrase = ((IMembershipGroup)publicKeyInfo.getCommunityHandle().get(uToken)).getCommunityCode();
			} catch (ServiceException e) {
				e.printStackTrace();
			}

		} else {
			UserProfile profile = (UserProfile) publicKeyInfo.getUserHandle();
			passPhrase = profile.getUsername();
		}
		
		try {
			return keyService.createPublicKey(passPhrase, publicKey.KeyString);
		} catch (KeyException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds an unsent package: a header with sender username, current time, sender name and the
	 * JSON-encoded details (community, recipients, time limit) under PACKAGE_DETAILS, plus one
	 * URL-reference payload per file whose metadata records its absolute path and byte size.
	 */
	@Override
	public TPAPackage fillPackage(String communityID,List<IUser> lsRecipients, User sender,List<File> files) {
		
		
		MetaDataList mtList = new MetaDataList();
		PackageDetails packageDetails = new PackageDetails();
		packageDetails.CommunityID = communityID;
		packageDetails.MaxTimeLimit = 14;
		for (IUser iuser : lsRecipients) {
			// Each recipient must be a User instance; other IUser implementations throw
			// ClassCastException here.
			packageDetails.Recipients.add((User)iuser);
		}
		String pkgDetailString = null;
		JSONCodec PackageDetailsCodec = (JSONCodec) CodecFactory.create(new Class[]{PackageDetails.class});
		try {
			pkgDetailString= PackageDetailsCodec.encodeToJsonString(packageDetails);
		} catch (CodingException e) {
			e.printStackTrace();
		}
		mtList.add(PACKAGE_DETAILS, pkgDetailString);
		Name creator = new Name(sender.getName().toString());
		PackageHeader header = new PackageHeader(sender.getUsername(), 0, System.currentTimeMillis(), creator, mtList);
		List<PackagePayload> payloads = new ArrayList<PackagePayload>();
		for (File file : files) {
			IPayloadTemplate payload = new PayloadTemplate();
			MetaDataList payloadMetaData = new MetaDataList();
			// downloadAdnDecryptFiles reads this path back under FILE_PATH and passes it on as the
			// file name to download.
			payloadMetaData.add(FILE_PATH, file.getAbsolutePath());
			payloadMetaData.add(FILE_SIZE, String.valueOf(file.length()));
			payload.addToMetaDataList(payloadMetaData);
			payload.setCreator(creator);
			payload.setPayloadType(IPayload.PayloadType.UrlReference);
			payload.setIsTransient(false);
			payload.setName(file.getName());
			payload.setPayloadState(IPayload.PayloadState.Unspecified);
			IContentHandle urlContentHandle= new URLContentHandle("");
			PackagePayload pkgPayload = new PackagePayload(payload, urlContentHandle);
			pkgPayload.setIPayloadHandle(new PayloadHandle(""));
			payloads.add(pkgPayload);
			
		}
		
		PackageHandle pHandle = new PackageHandle("");
		return new TPAPackage(pHandle, header, payloads);
		
	}
	/**
	 * encryptAndUploadAsync with TPA Protocol.
	 * Creates a package for the recipients, encrypts and uploads the files
	 * and then sends the package.
	 * @param senderToken sender's identity token
	 * @param recipients a list of user
	 * @param files a list of files
	 * @param encryFileFolder
	 * @throws ServiceException
	 * @throws KeyException
	 */

	@Override
	public void encryptAndUploadAsync(IIdentityToken senderToken, List<IUser> recipients, List<File> files,String encryFileFolder)
			throws ServiceException, KeyException {
		// The sender's profile and its first community decide the keys: without community-key
		// encryption, each recipient's public key is built from username and published key; with
		// it, the single community public key is used and the sender key data switches to
		// community type. The package is created before encryption because the last segment of its
		// URL is the ID used for folders and uploads; sending comes last.
		UserProfile sender = (UserProfile)mProfileAdministrationStub.getMyProfile(senderToken);
		
		List<IMembershipGroupHandle> lsCommunities = mCommunityAdministrationStub.getCommunitiesOfUser(senderToken, sender);
		// An empty community list throws IndexOutOfBoundsException here.
		Community community = (Community)lsCommunities.get(0);
		KeyData senderPrivateKeyInfo = new KeyData();
		List<PublicKey> recipientPublicKeys= new ArrayList<PublicKey>();
		senderPrivateKeyInfo.setUserHandle(sender);
		senderPrivateKeyInfo.setKeyType(KeyType.UserPrivateKeyOnServer);

		if (community.getEncryptionType() != ICommunity.CommunityEncryptionType.CommunityKeyEncryption) {
			for (IUser recipient : recipients) {
				PublicKey publicKey = keyService.createPublicKey(recipient.getUsername(), recipient.getPublicKey());
				recipientPublicKeys.add(publicKey);
			}
		} else {
			CommunityHandle communityHandle = new CommunityHandle(mCommunityAdministrationStub.handler.getBaseUrl() + "community/" + community.getCommunityUniqueID(),community.getCommunityUniqueID());
			senderPrivateKeyInfo.setCommunityHandle(communityHandle);
			senderPrivateKeyInfo.setKeyType(KeyType.Community);	
			EncryptionKey encryptionKey = keyStore.GetPublicKey(senderToken, senderPrivateKeyInfo);
			String passPhrase = "";

			if (senderPrivateKeyInfo.getKeyType() == net.trubiquity.tpa.identity.impl.KeyType.Community) {
				IMembershipGroup imemberGroup = (IMembershipGroup)senderPrivateKeyInfo.getCommunityHandle().get(senderToken);
				passPhrase = imemberGroup.getCommunityCode();
			} else {
				UserProfile profile = (UserProfile) senderPrivateKeyInfo.getUserHandle();
				passPhrase = profile.getUsername();
			}
			PublicKey publicKey = keyService.createPublicKey(passPhrase, encryptionKey.KeyString);
			recipientPublicKeys.add(publicKey);
		}

		TPAPackage mTPAPackage = fillPackage(community.getCommunityUniqueID(), recipients, sender, files);
		PackageHandle packageHandle = (PackageHandle)mTRUShareSimpleClient.createPackage(senderToken, mTPAPackage, "", 1);
        String packageUrl = packageHandle.getURL();
        // A package URL ending in "/package/42" yields packageID "42".
        String packageID = packageUrl.substring(packageUrl.lastIndexOf("/")+1);
		encryptAndUploadAsync(senderToken, keyStore, senderPrivateKeyInfo, recipientPublicKeys, files, encryFileFolder,packageID);

		// The package is sent only after the upload call returns; the callback just prints the
		// outcome and nothing waits for it.
		mTRUShareSimpleClient.actionPackageAsync(senderToken, packageHandle,IShare.ShareActions.Send, null, null, new TRUShareSimpleClient.IAsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean arg0) {
				System.out.println("actionPackageAsync return " + arg0);
			}

			public void onFailure(Throwable arg0) {
				System.out.println("actionPackageAsync exception : " + arg0.getMessage());
			}
		});


	}
	/**
	 * For each package, fetches its full form, collects FILE_PATH values from payload metadata,
	 * picks the receiver's key data, downloads and decrypts with resume into downloadFolder, then
	 * reports a Download action asynchronously. Returns downloadFolder plus each expected name's
	 * last segment, whether or not that download succeeded.
	 */
	@Override
	public List<String> downloadAdnDecryptFiles(IIdentityToken receiverToken, List<TPAPackage> pkgList, String downloadFolder) throws ServiceException{
		if (new File(downloadFolder).exists()) {
			// An existing folder is only scheduled for removal when the JVM exits, so it stays
			// usable for this run and the mkdir below returns false.
			new File(downloadFolder).deleteOnExit();
		}
		new File(downloadFolder).mkdir();
		List<String> files=new ArrayList<String>();
		for (TPAPackage pkg : pkgList) {
			
			PackageHandle handle = (PackageHandle)pkg.getHandle();
			// The handle's string may be a URL; only the text after the last slash is kept, so
			// ".../42" gives "42", and a string without a slash is used whole.
			String packageID = handle.toString();
			if(packageID.contains("/")){
				packageID=packageID.substring(packageID.lastIndexOf("/")+1);
			}
			TPAPackage mTPAPackage = (TPAPackage)mTRUShareSimpleClient.getPackage(receiverToken, pkg.getHandle());
			

			List<String> packageFiles = new ArrayList<String>();
			for (PackagePayload payload : mTPAPackage.payloads) {
				IMetaDataList metaData = payload.getMetaData();
				metaData.getLabels();
				for (String label : metaData.getLabels()) {
					if (label.equals(FILE_PATH)) {
						packageFiles.add(metaData.get(FILE_PATH));
					}
				}
			}
			// Names are appended directly, so downloadFolder must end with a separator.
			for (String packageFile : packageFiles) files.add(downloadFolder + new File(packageFile).getName());
			PackageDetails packageDetails = PackageDetails.getPackageDetails(pkg);


			CommunityHandle communityHandle = new CommunityHandle(mCommunityAdministrationStub.handler.getBaseUrl() + "community/" + packageDetails.CommunityID, packageDetails.CommunityID);
			Community community = (Community)mIdentityResolverStub.getCommunity(receiverToken,communityHandle);

			UserProfile recipient = (UserProfile)mProfileAdministrationStub.getMyProfile(receiverToken);
			
			KeyData recipientPrivateKeyInfo = new KeyData();
			recipientPrivateKeyInfo.setKeyType(KeyType.UserPrivateKeyOnServer);
			recipientPrivateKeyInfo.setUserHandle(recipient);
			// Community-key packages keep the user handle but switch the key type, so
			// getPrivateKey takes the community branch.
			if (community.getEncryptionType() == ICommunity.CommunityEncryptionType.CommunityKeyEncryption) {
				recipientPrivateKeyInfo.setCommunityHandle(communityHandle);
				recipientPrivateKeyInfo.setKeyType(KeyType.Community);
			}
			

			downloadAndDecryptFiles(receiverToken, keyStore, recipientPrivateKeyInfo, packageID, packageFiles, downloadFolder,true);

			// Passes the recipients from the package details with the Download action; the result
			// is only printed.
			mTRUShareSimpleClient.actionPackageAsync(receiverToken, pkg.getHandle(), IShare.ShareActions.Download, null, packageDetails.Recipients, new TRUShareSimpleClient.IAsyncCallback<Boolean>() {

				@Override
				public void onSuccess(Boolean arg0) {
					System.out.println("actionPackageAsync = " + arg0);
				}
				public void onFailure(Throwable arg0) {
					System.out.println(arg0.getMessage());
				}
			});
		}
		return files;
	}
}
