// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.identity;

public class Name {
	private String name;

	public Name(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
