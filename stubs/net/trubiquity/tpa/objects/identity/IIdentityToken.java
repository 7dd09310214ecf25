// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity;

/**
 * A signed-in user's token; toString() gives the token that is sent in the header named here.
 */
public interface IIdentityToken {
	String getHeaderName();
}
