// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.pkg.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.trubiquity.tpa.objects.pkg.IMetaDataList;

/**
 * Labelled values, in the order they were added.
 */
public class MetaDataList implements IMetaDataList {
	private final Map<String, String> entries = new LinkedHashMap<String, String>();

	public void add(String label, String value) {
		entries.put(label, value);
	}

	@Override
	public String get(String label) {
		return entries.get(label);
	}

	@Override
	public List<String> getLabels() {
		return new ArrayList<String>(entries.keySet());
	}
}
