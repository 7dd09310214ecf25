/*
 * Checks that MFXClient.fillPackage builds a TPAPackage whose details, read back through
 * PackageDetails, carry the community, the recipient and a MaxTimeLimit of 14. The first payload's
 * metadata must hold the file's absolute path and its length as text. No server is involved: the
 * client gets an empty base URL and a listener that ignores events.
 */
package com.soltanor.tpa.mfx;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import net.trubiquity.tpa.objects.identity.IUser;
import net.trubiquity.tpa.objects.identity.impl.User;
import net.trubiquity.tpa.objects.pkg.IMetaDataList;
import net.trubiquity.tpa.pkg.impl.TPAPackage;

import org.junit.Test;

public class PackageDetailsTest {
	@Test
	public void fillPackageStoresDetailsAndFileMetaData() {
		MFXClient client = new MFXClient("", e -> { }, null, null, null, null, null);
		File file = new File("pom.xml");
		IUser bob = new User("bob", "Bob", "0a");
		TPAPackage pkg = client.fillPackage("c1", Arrays.asList(bob), new User("alice", "Alice", "0b"), Arrays.asList(file));

		PackageDetails details = PackageDetails.getPackageDetails(pkg);
		assertEquals("c1", details.CommunityID);
		assertEquals(14, details.MaxTimeLimit);
		assertEquals("bob", details.Recipients.get(0).getUsername());
		// getName returns an object, so its text form is compared.
		assertEquals("Bob", details.Recipients.get(0).getName().toString());
		IMetaDataList metaData = pkg.payloads.get(0).getMetaData();
		assertEquals(file.getAbsolutePath(), metaData.get(IMFXClient.FILE_PATH));
		assertEquals(String.valueOf(file.length()), metaData.get(IMFXClient.FILE_SIZE));
	}
}
