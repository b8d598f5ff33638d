package com.lanvebex.parameter_modeler;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.MapList;

import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

public class PlmParameterServices {

	private static final String SEQUENCE_ORDER_SELECT = "attribute[SequenceOrder]";

	/**
	 * Id of the object aggregating the parameter, null when none
	 */
	public String getAggregatorObjectId(Context context, String objectId) throws Exception {
		String select = "to[ParameterAggregation].from.id";
		return BusinessObject.getSelectBusinessObjectData(context, new String[] { objectId }, StringList.create(select), false).get(0).getSelectData(select);
	}

	public MapList getConnectedObjects(Context context, String objectId, String typePattern, StringList relNames) throws Exception {
		return getConnectedObjects(context, objectId, typePattern, relNames, false);
	}

	/**
	 * Objects of typePattern connected either way by one of relNames: rows hold "id" and
	 * "id[connection]". With userParameters, only the objects owned by the context user are kept.
	 */
	public MapList getConnectedObjects(Context context, String objectId, String typePattern, StringList relNames, boolean userParameters) throws Exception {
		DomainObject object = DomainObject.newInstance(context, objectId);
		// The relationship names are joined with commas into one pattern; the two true flags
		// follow relationships both to and from the object.
		MapList connected = object.getRelatedObjects(context, String.join(",", relNames), typePattern,
				StringList.create("id", "owner"), StringList.create("id[connection]"), true, true);
		for (Iterator iterator = connected.iterator(); iterator.hasNext();) {
			Map row = (Map) iterator.next();
			if (userParameters && !context.getUser().equals(row.get("owner"))) {
				// Removing through the iterator keeps the loop free of
				// ConcurrentModificationException.
				iterator.remove();
			}
			// The owner value is fetched only for the filter above, and it is dropped from every
			// kept row.
			row.remove("owner");
		}
		return connected;
	}

	/**
	 * Numbers the new relationship: 1 + the highest SequenceOrder on the object's relationships of relType
	 */
	public void setSequenceOrder(Context context, DomainObject object, DomainRelationship relationship, String relType) throws Exception {
		// Only relationships going out of the object are counted. For example, existing orders 1
		// and 2 make the new one 3; with none at all it gets 1.
		MapList connected = object.getRelatedObjects(context, relType, "*", new StringList(), StringList.create(SEQUENCE_ORDER_SELECT), false, true);
		int highest = 0;
		for (Object row : connected) {
			String order = (String) ((Map) row).get(SEQUENCE_ORDER_SELECT);
			if (null != order) {
				// A non-numeric SequenceOrder throws NumberFormatException, and nothing is set.
				highest = Math.max(highest, Integer.parseInt(order));
			}
		}
		relationship.setAttributeValue(context, "SequenceOrder", String.valueOf(highest + 1));
	}

	/**
	 * Removes each relationship; null on success
	 */
	public String disconnectObjects(Context context, String objectId, String[] relIds) throws Exception {
		// The first failing removal throws; the relationships removed before it stay removed, so
		// errors come as exceptions and never as the returned string.
		for (int i = 0; i < relIds.length; i++) {
			new Relationship(relIds[i]).remove(context);
		}
		return null;
	}
}
