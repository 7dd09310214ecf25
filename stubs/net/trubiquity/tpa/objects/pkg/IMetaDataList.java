// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.objects.pkg;

import java.util.List;

public interface IMetaDataList {
	String get(String label);

	List<String> getLabels();
}
