package com.soltanor.tpa.mfx.example;

import com.soltanor.tpa.mfx.MFXActionListener;
import com.soltanor.tpa.mfx.MFXClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mfxserver.MFXServer;
import net.trubiquity.tpa.identity.admin.impl.CommunityAdministrationStub;
import net.trubiquity.tpa.identity.admin.impl.ProfileAdministrationStub;
import net.trubiquity.tpa.identity.impl.IdentityResolverStub;
import net.trubiquity.tpa.identity.impl.TRUCoreKeyStore;
import net.trubiquity.tpa.io.ConnectionHandler;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.admin.ICommunity.CommunityEncryptionType;
import net.trubiquity.tpa.objects.identity.admin.impl.Community;
import net.trubiquity.tpa.objects.identity.admin.impl.UserProfile;
import net.trubiquity.tpa.resources.Resources;
import net.trubiquity.tpa.trushare.impl.TRUShareSimpleClient;

/**
 * Sends the files named on the command line from alice to bob as a package, through the stand-ins
 * and the MFX server stand-in on a free port, then receives them as bob.
 */
public class SendFilesExample {
	public static void main(String[] args) throws Exception {
		// The example leaves this temporary folder behind; the server keeps its stored chunks
		// under work/server.
		File work = Files.createTempDirectory("mfx-example").toFile();
		// Port 0 takes any free port. The server is stopped in the finally block even when sending
		// throws.
		MFXServer server = new MFXServer(0, new File(work, "server"));
		try {
			List<File> files = new ArrayList<File>();
			for (String arg : args) {
				files.add(new File(arg));
			}
			// The trailing "/" matters: bob's received paths come back as this folder followed by
			// each file name.
			String received = work + "/received/";
			System.out.println("Receiving into " + received);
			MFXActionListener listener = e -> System.out.println(e.Action + " " + e.FileName + " " + e.BytesExchanged);
			for (String path : sendAndReceive(server.getBaseUrl(), CommunityEncryptionType.UserKeyEncryption, files, work + "/encrypted", received, listener)) {
				System.out.println("Received " + path);
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Seeds the stand-ins with alice, bob and their community, sends the files from alice to bob and
	 * returns the paths that bob received.
	 */
	public static List<String> sendAndReceive(String mfxBaseUrl, CommunityEncryptionType encryptionType, List<File> files, String encryptFolder, String received, MFXActionListener listener) throws Exception {
		// createKeys returns the public key in hex. Its second argument is the pass phrase, which
		// here equals the username.
		TRUCoreKeyStore keyStore = new TRUCoreKeyStore();
		UserProfile alice = new UserProfile("alice", "Alice", keyStore.createKeys("alice", "alice"));
		UserProfile bob = new UserProfile("bob", "Bob", keyStore.createKeys("bob", "bob"));
		// The community key's pass phrase "code1" has to match the code given to Community on the
		// next line.
		keyStore.createKeys("c1", "code1");
		Community community = new Community("c1", encryptionType, "code1", "alice", "bob");
		IdentityResolverStub resolver = new IdentityResolverStub(community);
		// The resolver is registered in the shared Resources and is also passed to the client
		// below.
		Resources.getInstance().put(IdentityResolverStub.class, resolver);
		ConnectionHandler handler = new ConnectionHandler(mfxBaseUrl);
		TRUShareSimpleClient share = new TRUShareSimpleClient(handler);
		MFXClient client = new MFXClient(mfxBaseUrl, listener, resolver, new CommunityAdministrationStub(handler, community), share, new ProfileAdministrationStub(alice, bob), keyStore);

		// bob's packages are listed only after this call returns, so the download sees the package
		// that alice sent.
		client.encryptAndUploadAsync(token("alice"), Arrays.<IUser>asList(bob), files, encryptFolder);
		return client.downloadAdnDecryptFiles(token("bob"), share.getPackages(token("bob")), received);
	}

	/**
	 * A signed-in user's token; the stand-in sign-in takes it to be the username.
	 */
	public static IIdentityToken token(final String username) {
		// Only getHeaderName and toString are given. equals stays identity-based, so two tokens
		// for one user are not equal.
		return new IIdentityToken() {
			@Override
			public String getHeaderName() {
				return "Authorization";
			}

			@Override
			public String toString() {
				return username;
			}
		};
	}
}
