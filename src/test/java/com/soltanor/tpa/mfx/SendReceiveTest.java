/*
 * Runs SendFilesExample.sendAndReceive end to end against the local server under both community
 * encryption types. Each run sends a 300-byte and a 40-byte random file from alice to bob, then
 * expects bob's paths under received/ in sending order, with contents identical to the originals.
 */
package com.soltanor.tpa.mfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.soltanor.tpa.mfx.example.SendFilesExample;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.trubiquity.tpa.objects.identity.admin.ICommunity.CommunityEncryptionType;

import org.junit.Test;

public class SendReceiveTest extends MFXTestSupport {
	private void sendAndReceive(CommunityEncryptionType encryptionType) throws Exception {
		List<File> files = Arrays.asList(file("one.txt", 300), file("two.bin", 40));
		String received = folder.getRoot() + "/received/";
		List<String> paths = SendFilesExample.sendAndReceive(server.getBaseUrl(), encryptionType, files, dir("enc"), received, listener);
		// The received folder is passed with a trailing slash, so each expected path is that
		// string followed by the file name.
		assertEquals(Arrays.asList(received + "one.txt", received + "two.bin"), paths);
		for (File file : files) {
			assertArrayEquals(bytes(file), bytes(new File(received, file.getName())));
		}
	}

	@Test
	public void sendsAndReceivesWithTheUsersKeys() throws Exception {
		sendAndReceive(CommunityEncryptionType.UserKeyEncryption);
	}

	@Test
	public void sendsAndReceivesWithTheCommunityKey() throws Exception {
		sendAndReceive(CommunityEncryptionType.CommunityKeyEncryption);
	}
}
