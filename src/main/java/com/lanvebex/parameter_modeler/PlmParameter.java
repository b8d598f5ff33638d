/*
 * Wraps one business object id and acts on it through the matrix.db API: it revises the object,
 * deletes it, and lists the ids of every object sharing its type and name. The constructor only
 * stores the id, so a wrong id fails at the first call rather than at construction.
 */
package com.lanvebex.parameter_modeler;

import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/**
 * A parameter object and its major revisions
 */
public class PlmParameter {

	private final String objectId;

	public PlmParameter(Context context, String objectId) throws Exception {
		this.objectId = objectId;
	}

	public void majorRevise(Context context) throws Exception {
		new BusinessObject(objectId).revise(context);
	}

	/**
	 * Ids of all the revisions of this parameter (same type and name), oldest first
	 */
	public StringList getMajorRevisionsIds(Context context) throws Exception {
		// Type and name are read first because the query below matches revisions by those two
		// values, with any revision (*).
		BusinessObjectWithSelect business = BusinessObject.getSelectBusinessObjectData(context, new String[] { objectId }, StringList.create("type", "name"), false).get(0);
		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(context, "temp query bus $1 $2 $3 select $4 dump $5",
				business.getSelectData("type"), business.getSelectData("name"), "*", "id", "|");
		StringList revisionsIds = new StringList();
		StringTokenizer lines = new StringTokenizer(mqlCommand.getResult(), "\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			// Each dump line ends with the id after the last '|', so only that tail is kept; a
			// line with no '|' gives lastIndexOf -1, and -1 + 1 = 0 keeps the whole line.
			revisionsIds.add(line.substring(line.lastIndexOf('|') + 1));
		}
		return revisionsIds;
	}

	public void delete(Context context) throws Exception {
		new BusinessObject(objectId).remove(context);
	}
}
