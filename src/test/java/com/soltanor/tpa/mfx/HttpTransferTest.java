/*
 * Tests MFXClient's HTTP transfers and HttpFileHandler against the local MFXServer, which keeps
 * files as server/packageID/fileName in the temporary folder. Each client gets only the base URL
 * and the recording listener. The tests cover chunked upload, a download from byte 0, and package
 * confirmation, including what gets logged and the result once the server has stopped.
 */
package com.soltanor.tpa.mfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.trubiquity.tpa.log.impl.LogEntry;
import net.trubiquity.tpa.logging.ILog;
import net.trubiquity.tpa.logging.Severity;
import net.trubiquity.tpa.resources.Resources;

import org.junit.Test;

public class HttpTransferTest extends MFXTestSupport {
	private MFXClient client() {
		return new MFXClient(server.getBaseUrl(), listener, null, null, null, null, null);
	}

	/**
	 * Path at which the server keeps an uploaded file, under the folder MFXTestSupport gives it.
	 */
	private File stored(String packageId, String name) {
		return new File(folder.getRoot(), "server/" + packageId + "/" + name);
	}

	@Test
	public void uploadsFilesInChunksAndFailsWhenAChunkIsRefused() throws Exception {
		// Just over 4 MiB; the expected events below list Uploading twice for this file and once
		// for small.txt.
		File big = file("big.bin", 4 * 1024 * 1024 + 100);
		File small = file("small.txt", 10);
		assertTrue(client().uploadFilesAsync(token("alice"), Arrays.asList(big, small), "pkg1"));
		assertArrayEquals(bytes(big), bytes(stored("pkg1", "big.bin")));
		assertArrayEquals(bytes(small), bytes(stored("pkg1", "small.txt")));
		assertEquals(Arrays.asList("Uploading big.bin", "Uploading big.bin", "UploadCompleted big.bin", "Uploading small.txt", "UploadCompleted small.txt"), events);

		// a chunk without a package id gets 400 from the server
		assertFalse(client().uploadFilesAsync(token("alice"), Arrays.asList(small), null));
	}

	@Test
	public void downloadsAStoredFileAndFailsForAMissingOne() throws Exception {
		File sent = file("a.txt", 5000);
		client().uploadFilesAsync(token("alice"), Arrays.asList(sent), "pkg1");
		// Clears the upload events so that only the download's events are checked.
		events.clear();
		String target = dir("down");
		// Start byte 0 asks for the whole file; the file is named by the sender's absolute path,
		// of which the server keeps only the last segment.
		assertTrue(client().downloadFile(token("bob"), "pkg1", sent.getAbsolutePath(), target, 0));
		assertArrayEquals(bytes(sent), bytes(new File(target, "a.txt")));
		assertEquals("Downloading " + sent.getAbsolutePath(), events.get(0));
		assertEquals("DownloadCompleted " + sent.getAbsolutePath(), events.get(events.size() - 1));

		// The name resolves to missing.txt, which pkg1 lacks, so the server answers 404 and the
		// call is expected to return false.
		assertFalse(client().downloadFile(token("bob"), "pkg1", "/elsewhere/missing.txt", target, 0));
	}

	@Test
	public void confirmsAStoredPackageOnlyAndLogsTheCode() throws Exception {
		final List<String> logged = new ArrayList<String>();
		// Records every entry; the finally block clears the logger so that later tests do not
		// inherit it.
		Resources.getInstance().put(ILog.class, new ILog() {
			@Override
			public boolean isEnabled(Severity severity) {
				return true;
			}

			@Override
			public void log(LogEntry entry) {
				logged.add(entry.toString());
			}
		});
		try {
			client().uploadFilesAsync(token("alice"), Arrays.asList(file("a.txt", 10)), "pkg1");
			HttpFileHandler handler = new HttpFileHandler(server.getBaseUrl());
			assertEquals(200, handler.confirmPackageUpload(token("alice"), "pkg1"));
			assertEquals(404, handler.confirmPackageUpload(token("alice"), "pkg2"));
			// One entry for each of the two confirmations; the first must contain a login with
			// status 200.
			assertEquals(2, logged.size());
			assertTrue(logged.get(0), logged.get(0).contains("TrucoreIdentity login 200 "));

			// nothing listens any more: the confirmation did not happen
			server.stop();
			// With the server stopped there is no HTTP status at all, and the call is expected to
			// return -1.
			assertEquals(-1, handler.confirmPackageUpload(token("alice"), "pkg1"));
		} finally {
			Resources.getInstance().put(ILog.class, null);
		}
	}
}
