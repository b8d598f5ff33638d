// Stand-in for the PLM server: a business object, known by its id.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

	protected final String objectId;

	public BusinessObject(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectId() {
		return objectId;
	}

	public static List<BusinessObjectWithSelect> getSelectBusinessObjectData(Context context, String[] ids, StringList selects, boolean preserve) throws MatrixException {
		List<BusinessObjectWithSelect> rows = new ArrayList<BusinessObjectWithSelect>();
		for (String id : ids) {
			Database.Item item = context.database.object(id);
			BusinessObjectWithSelect row = new BusinessObjectWithSelect();
			for (String select : selects) {
				row.put(select, context.database.selectFirst(item, select));
			}
			rows.add(row);
		}
		return rows;
	}

	/** Makes the next revision: the last character of the revision plus one. */
	public BusinessObject revise(Context context) throws MatrixException {
		Database.Item old = context.database.object(objectId);
		String revision = old.get("revision");
		revision = revision.substring(0, revision.length() - 1) + (char) (revision.charAt(revision.length() - 1) + 1);
		Database.Item item = context.database.addObject(old.get("type"), old.get("name"), revision, old.get("policy"), context.getUser());
		// Only the interfaces are carried over to the new revision, unlike the server's revise,
		// which also copies the attribute values.
		item.interfaces.addAll(old.interfaces);
		return new BusinessObject(item.get("id"));
	}

	public void remove(Context context) throws MatrixException {
		context.database.removeObject(objectId);
	}
}
