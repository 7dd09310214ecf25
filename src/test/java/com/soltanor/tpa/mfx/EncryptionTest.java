/*
 * Tests MFXClient's encryption paths with three key pairs created before each test in a
 * TRUCoreKeyStore, each under its owner's name as pass phrase. Keys are read back in two forms:
 * raw AWPublicKey and AWPrivateKey objects for encryptFile and decryptFiles, and KeyService keys
 * or KeyData descriptions for encrypt and for the upload and download round trip through the
 * server that MFXTestSupport starts. Assertions compare the decrypted bytes with the random input
 * and the recorded progress events with their expected order.
 */
package com.soltanor.tpa.mfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tierconnect.mfx.encryption.model.CryptoData;
import com.tierconnect.mfx.keymanagement.KeyService;
import com.tierconnect.mfx.keymanagement.PrivateKey;
import com.tierconnect.mfx.keymanagement.PublicKey;

import encryptionTest.AWPrivateKey;
import encryptionTest.AWPublicKey;
import encryptionTest.Cipher;
import encryptionTest.EncryptionPlugin;
import encryptionTest.EncryptionUtil;
import encryptionTest.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import net.trubiquity.tpa.identity.impl.IdentityResolverStub;
import net.trubiquity.tpa.identity.impl.KeyData;
import net.trubiquity.tpa.identity.impl.KeyType;
import net.trubiquity.tpa.identity.impl.TRUCoreKeyStore;
import net.trubiquity.tpa.objects.identity.admin.ICommunity;
import net.trubiquity.tpa.objects.identity.admin.impl.Community;
import net.trubiquity.tpa.objects.identity.admin.impl.CommunityHandle;
import net.trubiquity.tpa.objects.identity.admin.impl.UserProfile;
import net.trubiquity.tpa.resources.Resources;

import org.junit.Before;
import org.junit.Test;

public class EncryptionTest extends MFXTestSupport {
	private final KeyService keyService = new KeyService();
	private final TRUCoreKeyStore keyStore = new TRUCoreKeyStore();
	/**
	 * Hex-encoded public key for each username, as createKeys returns it; userKey and publicKey
	 * read from this map.
	 */
	private final Map<String, String> publicKeys = new HashMap<String, String>();
	/**
	 * Rebuilt before each test with the server's base URL, the recording listener and this key
	 * store; the other four constructor arguments are null.
	 */
	private MFXClient client;

	@Before
	public void createKeys() throws Exception {
		// Uses each name both as the username and as the second createKeys argument, which
		// privateKey later relies on as the pass phrase.
		for (String user : new String[] { "alice", "bob", "carol" }) {
			publicKeys.put(user, keyStore.createKeys(user, user));
		}
		client = new MFXClient(server.getBaseUrl(), listener, null, null, null, null, keyStore);
	}

	/**
	 * Describes a user's private key held in the store; GetPrivateKey uses it together with the
	 * user's token to return the protected key as hex.
	 */
	private KeyData userKey(String user) {
		KeyData keyData = new KeyData();
		keyData.setUserHandle(new UserProfile(user, user, publicKeys.get(user)));
		keyData.setKeyType(KeyType.UserPrivateKeyOnServer);
		return keyData;
	}

	private AWPublicKey publicKey(String user) throws Exception {
		return new AWPublicKey(Util.hexStringToByteArray(publicKeys.get(user)));
	}

	/**
	 * Opens a user's protected private key from the store; the pass phrase is the username.
	 */
	private AWPrivateKey privateKey(String user) throws Exception {
		// The username serves as both pass phrase and salt, so the derived AES key matches the one
		// the key was protected with.
		String encKey = EncryptionUtil.getEncryptionKey(user, user);
		Cipher cipher = EncryptionUtil.getAESCipher();
		// Decrypts with a zero 16-byte IV after parsing the stored hex KeyString to bytes; the
		// plain result must be PKCS#8 for AWPrivateKey to accept it.
		cipher.init(Cipher.DECRYPT_MODE, EncryptionUtil.create_aes_key(encKey.getBytes(), 0, encKey.length()), new IvParameterSpec(new byte[16]));
		return new AWPrivateKey(cipher.doFinal(Util.hexStringToByteArray(keyStore.GetPrivateKey(token(user), userKey(user)).KeyString)));
	}

	@Test
	public void encryptsOneFileForGivenKeys() throws Exception {
		// 10000 random bytes seeded by the size, so the content is the same on every run.
		File plain = file("a.bin", 10000);
		// Encrypts for carol and bob in that order, so bob's entry is not the first recipient in
		// the header.
		File encrypted = client.encryptFile(dir("enc"), plain, privateKey("alice"), new AWPublicKey[] { publicKey("carol"), publicKey("bob") });
		assertFalse(Arrays.equals(bytes(plain), bytes(encrypted)));
		// Decrypts as bob alone: the header must hold an entry for his public key, whose wrapped
		// file key his private key opens.
		try (InputStream in = new EncryptionPlugin.FileDecryptingInputStream(new FileInputStream(encrypted), new AWPublicKey[] { publicKey("bob") }, privateKey("bob"), new EncryptionPlugin.ForwardingInfo(), null)) {
			assertArrayEquals(bytes(plain), in.readAllBytes());
		}
		// Exactly two events, Encrypting then EncryptionCompleted, each naming the file by its
		// simple name.
		assertEquals(Arrays.asList("Encrypting a.bin", "EncryptionCompleted a.bin"), events);
	}

	@Test
	public void decryptsWhatKeyServiceKeysEncryptedForTheRecipientOnly() throws Exception {
		File plain = file("report.txt", 5000);
		String encFolder = dir("enc");
		// Bob's public key comes from its hex; alice's private key stays protected, with her name
		// as the pass phrase.
		PublicKey bob = keyService.createPublicKey("bob", publicKeys.get("bob"));
		PrivateKey alice = keyService.createPrivateKey("alice", keyStore.GetPrivateKey(token("alice"), userKey("alice")).KeyString, true);
		File encrypted = client.encrypt(Arrays.asList(bob), alice, plain, encFolder, new CryptoData(plain, encFolder));
		// The encrypted file keeps the plain file's name inside encFolder.
		assertEquals(new File(encFolder, "report.txt"), encrypted);

		String out = dir("bob");
		client.decryptFiles(token("bob"), privateKey("bob"), publicKey("bob"), Arrays.asList(encrypted.getPath()), out);
		assertArrayEquals(bytes(plain), bytes(new File(out, "report.txt")));
		assertEquals(Arrays.asList("Encrypting report.txt", "EncryptionCompleted report.txt", "Decrypting report.txt", "DecryptionCompleted report.txt"), events);

		String carolOut = dir("carol");
		// Carol is not a recipient; the test expects an empty or absent report.txt in her folder
		// rather than an exception, since File.length gives 0 for a missing file.
		client.decryptFiles(token("carol"), privateKey("carol"), publicKey("carol"), Arrays.asList(encrypted.getPath()), carolOut);
		assertEquals(0, new File(carolOut, "report.txt").length());
	}

	@Test
	public void uploadsAndDownloadsWithUserKeysFromTheStore() throws Exception {
		// User keys on both sides: alice's key for sending, bob's for receiving, with bob's public
		// key as the only recipient.
		roundTrip(userKey("alice"), userKey("bob"), publicKeys.get("bob"));
	}

	@Test
	public void uploadsAndDownloadsWithTheCommunityKey() throws Exception {
		// The community key pair is stored under c1 with code1, the same values the Community
		// below is built with.
		String communityKey = keyStore.createKeys("c1", "code1");
		// Registers in Resources a resolver whose community c1 uses CommunityKeyEncryption and has
		// alice and bob as members.
		Resources.getInstance().put(IdentityResolverStub.class, new IdentityResolverStub(new Community("c1", ICommunity.CommunityEncryptionType.CommunityKeyEncryption, "code1", "alice", "bob")));
		KeyData keyData = new KeyData();
		// The handle's URL is the base URL plus community/c1; sender and recipient share this
		// single KeyData.
		keyData.setCommunityHandle(new CommunityHandle(server.getBaseUrl() + "community/c1", "c1"));
		keyData.setKeyType(KeyType.Community);
		roundTrip(keyData, keyData, communityKey);
	}

	/**
	 * Encrypts two files as alice into package pkg1, downloads them as bob by their original
	 * absolute paths, and compares each decrypted copy byte for byte; the sizes of 3000 and 20
	 * bytes cover a larger file and a tiny one.
	 */
	private void roundTrip(KeyData senderKey, KeyData recipientKey, String recipientPublicKey) throws Exception {
		List<File> files = Arrays.asList(file("one.txt", 3000), file("two.bin", 20));
		client.encryptAndUploadAsync(token("alice"), keyStore, senderKey, Arrays.asList(keyService.createPublicKey("bob", recipientPublicKey)), files, folder.newFolder("enc").getPath(), "pkg1");
		String out = dir("out");
		client.downloadAndDecryptFiles(token("bob"), keyStore, recipientKey, "pkg1", Arrays.asList(files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath()), out, true);
		for (File file : files) {
			assertArrayEquals(bytes(file), bytes(new File(out, file.getName())));
		}
	}
}
