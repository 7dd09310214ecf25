// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.io;

import net.trubiquity.tpa.io.codec.JSONCodec;

public class CodecFactory {
	/**
	 * Gson needs no registration, so one JSON codec serves every class.
	 */
	public static JSONCodec create(Class<?>[] classes) {
		return new JSONCodec();
	}
}
