/*
 * Holds a package's descriptive fields, such as id, status, creator, recipients, file count and
 * dates. It is rebuilt from the JSON stored in a TPAPackage header's metadata under
 * IMFXClient.PACKAGE_DETAILS. The @Tag numbers sit on each public field that the JSON codec
 * decodes.
 */
package com.soltanor.tpa.mfx;

import java.util.ArrayList;
import java.util.List;

import net.trubiquity.annotation.Tag;
import net.trubiquity.tpa.io.CodecFactory;
import net.trubiquity.tpa.io.CodingException;
import net.trubiquity.tpa.io.codec.JSONCodec;
import net.trubiquity.tpa.objects.identity.impl.User;
import net.trubiquity.tpa.pkg.impl.TPAPackage;

public class PackageDetails {
	@Tag(1)public String PackageID;
	@Tag(2)public String PackageStatus;
	@Tag(3)public int MaxTimeLimit;
	@Tag(4)public String Notes;
	@Tag(5)public String CommunityID;
	@Tag(6)public List<User> Recipients = new ArrayList<User>();
	@Tag(7)public String TransactionRefNumber;
	@Tag(8)public String LastActivity;
	@Tag(9)public int StatusID;
	@Tag(10)public int NoOfFiles;
	@Tag(11)public User Creator;
	@Tag(12)public String CreatedDate;
	
	/**
	 * Builds a JSONCodec for PackageDetails and decodes the metadata string. It returns null if
	 * decoding throws a CodingException, which is printed, so callers must handle null.
	 */
	public static PackageDetails getPackageDetails(final TPAPackage tPAPackage) {
		String packageDetailJson = tPAPackage.getHeader().getMetaData().get(IMFXClient.PACKAGE_DETAILS);
		PackageDetails packageDetails = null;
		JSONCodec PackageDetailsCodec = (JSONCodec) CodecFactory.create(new Class[]{PackageDetails.class});
		try {
			packageDetails = (PackageDetails) PackageDetailsCodec.decode(PackageDetails.class, packageDetailJson);
		} catch (CodingException e) {
			e.printStackTrace();
		}

		return packageDetails;
	}

}
