/*
 * Base class for the HTTP tests: before each test an MFXServer starts on a free loopback port and
 * stores files in the temporary folder's server directory, and it stops after each test.
 * Subclasses create inputs with file and dir, read contents with bytes, and check the events that
 * the listener fills.
 */
package com.soltanor.tpa.mfx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.soltanor.tpa.mfx.example.SendFilesExample;

import mfxserver.MFXServer;
import net.trubiquity.tpa.objects.identity.IIdentityToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the MFX server stand-in on a free port and records the progress events as "Action FileName".
 */
public abstract class MFXTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected MFXServer server;
	protected final List<String> events = new ArrayList<String>();
	/**
	 * Keeps only Action and FileName and drops the byte counts, so the expected lists can be
	 * matched exactly.
	 */
	protected final MFXActionListener listener = e -> events.add(e.Action + " " + e.FileName);

	@Before
	public void startServer() throws IOException {
		server = new MFXServer(0, folder.newFolder("server"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static IIdentityToken token(String username) {
		return SendFilesExample.token(username);
	}

	protected File file(String name, int size) throws IOException {
		byte[] data = new byte[size];
		// Seeding Random with the size makes each file's content depend only on its size, so runs
		// repeat.
		new Random(size).nextBytes(data);
		File file = new File(folder.getRoot(), "in/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	protected static byte[] bytes(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	protected String dir(String name) throws IOException {
		// Ends with a slash so that a file name can be appended directly, as CryptoData's folder
		// requires.
		return folder.newFolder(name).getPath() + "/";
	}
}
