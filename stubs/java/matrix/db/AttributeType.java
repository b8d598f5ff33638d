// Stand-in for the PLM server: an attribute of the schema and its range of choices.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class AttributeType {

	private final String name;
	private StringList choices;

	public AttributeType(String name) {
		this.name = name;
	}

	public void open(Context context) throws MatrixException {
		if (!context.database.attributeRanges.containsKey(name)) {
			throw new MatrixException("Attribute '" + name + "' does not exist");
		}
		choices = new StringList();
		choices.addAll(context.database.attributeRanges.get(name));
	}

	public StringList getChoices() {
		return choices;
	}

	public void close(Context context) {
		choices = null;
	}
}
