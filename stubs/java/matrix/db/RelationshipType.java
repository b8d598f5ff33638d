// Stand-in for the PLM server: a relationship type, by name.
package matrix.db;

public class RelationshipType {

	private final String name;

	public RelationshipType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
