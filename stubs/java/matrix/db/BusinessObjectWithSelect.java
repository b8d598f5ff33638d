// Stand-in for the PLM server: the selected values of one object.
package matrix.db;

import java.util.HashMap;

public class BusinessObjectWithSelect extends HashMap<String, String> {

	/** The first value of the select, or null when there is none. */
	public String getSelectData(String select) {
		return get(select);
	}
}
