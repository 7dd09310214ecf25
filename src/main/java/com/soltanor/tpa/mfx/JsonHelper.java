package com.soltanor.tpa.mfx;

import com.google.gson.Gson;

/**
 * JSON for request bodies; field names stay as declared.
 */
public class JsonHelper {
	public static String toJSON(Object object) {
		// A new Gson is made per call; with default settings, null fields are left out.
		return new Gson().toJson(object);
	}
}
