// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.io.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.trubiquity.tpa.io.CodingException;

public class JSONCodec {
	private final Gson gson = new Gson();

	public String encodeToJsonString(Object object) throws CodingException {
		try {
			return gson.toJson(object);
		} catch (JsonParseException e) {
			throw new CodingException(e);
		}
	}

	public <T> T decode(Class<T> type, String json) throws CodingException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new CodingException(e);
		}
	}

	public void encode(Object object, OutputStream out) throws CodingException {
		try {
			Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			gson.toJson(object, writer);
			writer.flush();
		} catch (JsonParseException | IOException e) {
			throw new CodingException(e);
		}
	}
}
