// Stand-in for the PLM server: a relationship of the application framework.
package com.matrixone.apps.domain;

import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;

public class DomainRelationship {

	private final String id;

	public DomainRelationship(String id) {
		this.id = id;
	}

	public void setAttributeValue(Context context, String name, String value) throws MatrixException {
		Database.of(context).relationship(id).attributes.put(name, value);
	}
}
