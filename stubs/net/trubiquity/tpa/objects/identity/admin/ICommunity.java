// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity.admin;

public interface ICommunity {
	enum CommunityEncryptionType {
		UserKeyEncryption, CommunityKeyEncryption
	}
}
