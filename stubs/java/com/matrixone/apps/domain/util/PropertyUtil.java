// Stand-in for the PLM server: resolves symbolic schema names.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {

	/** "attribute_ObjectiveType" names the attribute "ObjectiveType". */
	public static String getSchemaProperty(Context context, String symbolicName) {
		return symbolicName.substring(symbolicName.indexOf('_') + 1);
	}
}
