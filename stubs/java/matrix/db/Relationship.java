// Stand-in for the PLM server: a relationship, known by its id.
package matrix.db;

import matrix.util.MatrixException;

public class Relationship {

	private final String id;
	private String typeName;

	public Relationship(String id) {
		this.id = id;
	}

	public void open(Context context) throws MatrixException {
		typeName = context.database.relationship(id).get("type");
	}

	public String getTypeName() {
		return typeName;
	}

	public void close(Context context) {
		typeName = null;
	}

	public void remove(Context context) throws MatrixException {
		context.database.relationship(id);
		context.database.relationships.remove(id);
	}
}
