// Stand-in for the PLM server: an object of the application framework and its connections.
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.MQLCommand;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject extends BusinessObject {

	protected DomainObject(String objectId) {
		super(objectId);
	}

	public static DomainObject newInstance(Context context, String objectId) throws MatrixException {
		Database.of(context).object(objectId);
		return new DomainObject(objectId);
	}

	/** isFrom true puts the related object on the from side, false puts this object there. */
	public DomainRelationship addRelatedObject(Context context, RelationshipType type, boolean isFrom, String relatedId) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		mql.executeCommand(context, "connect bus $1 relationship $2 to $3", isFrom ? relatedId : objectId, type.getName(), isFrom ? objectId : relatedId);
		return new DomainRelationship(mql.getResult());
	}

	/**
	 * Objects connected by a relationship of relPattern, of a type of typePattern (comma lists,
	 * "*" for any): getTo follows the relationships that end at this object, getFrom those that
	 * start from it. A row holds the object selects and the relationship selects, where
	 * "[connection]" in a key is dropped to read the relationship (id[connection] is its id).
	 */
	public MapList getRelatedObjects(Context context, String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom) throws MatrixException {
		Database database = Database.of(context);
		MapList rows = new MapList();
		for (Database.Item rel : database.relationships.values()) {
			String end = getTo && objectId.equals(rel.get("to")) ? "from" : getFrom && objectId.equals(rel.get("from")) ? "to" : null;
			Database.Item other = end == null ? null : database.objects.get(rel.get(end));
			if (other == null || !Database.matches(relPattern, rel.get("type")) || !Database.matches(typePattern, other.get("type"))) {
				continue;
			}
			HashMap<String, String> row = new HashMap<String, String>();
			for (String select : objectSelects) {
				row.put(select, database.selectFirst(other, select));
			}
			for (String select : relSelects) {
				row.put(select, database.selectFirst(rel, select.replace("[connection]", "")));
			}
			rows.add(row);
		}
		return rows;
	}
}
