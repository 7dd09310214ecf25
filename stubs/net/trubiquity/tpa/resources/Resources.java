// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The services that the host registers, by type.
 */
public class Resources {
	private static final Resources instance = new Resources();
	private final Map<Class<?>, Object> resources = new HashMap<Class<?>, Object>();

	public static Resources getInstance() {
		return instance;
	}

	public Object get(Class<?> type) {
		return resources.get(type);
	}

	public void put(Class<?> type, Object resource) {
		resources.put(type, resource);
	}
}
