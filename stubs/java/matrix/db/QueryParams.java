// Stand-in for the PLM server: a query on a list of object ids with selects.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class QueryParams {

	private StringList ids = new StringList();
	private StringList selects = new StringList();

	public static QueryParams getParams() {
		return new QueryParams();
	}

	public QueryParams setIds(StringList ids) {
		this.ids = ids;
		return this;
	}

	public QueryParams setSelectStatements(StringList selects) {
		this.selects = selects;
		return this;
	}

	public QueryIterator exec(Context context) throws MatrixException {
		return new QueryIterator(BusinessObject.getSelectBusinessObjectData(context, ids.toArray(new String[0]), selects, false).iterator());
	}
}
