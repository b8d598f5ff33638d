// Stand-in for the PLM server: the rows of a QueryParams query.
package matrix.db;

import java.util.Iterator;

public class QueryIterator implements AutoCloseable {

	private final Iterator<BusinessObjectWithSelect> rows;

	QueryIterator(Iterator<BusinessObjectWithSelect> rows) {
		this.rows = rows;
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public BusinessObjectWithSelect next() {
		return rows.next();
	}

	@Override
	public void close() {
	}
}
