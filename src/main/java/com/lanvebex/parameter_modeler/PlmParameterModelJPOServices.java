/*
 * Finds the current state with a single select on the object's id, taking the first and only row
 * returned.
 */
package com.lanvebex.parameter_modeler;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class PlmParameterModelJPOServices {

	/**
	 * Name of the current state of the object
	 */
	public static String getCurrentState(Context context, BusinessObject object) throws Exception {
		String[] ids = new String[] { object.getObjectId() };
		return BusinessObject.getSelectBusinessObjectData(context, ids, StringList.create("current"), false).get(0).getSelectData("current");
	}
}
