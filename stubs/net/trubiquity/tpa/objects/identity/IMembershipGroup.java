// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity;

public interface IMembershipGroup {
	String getCommunityCode();
}
