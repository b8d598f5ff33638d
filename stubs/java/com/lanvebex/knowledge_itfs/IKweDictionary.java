// Stand-in for the PLM server: the unit dictionary.
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IKweDictionary {

	/** The magnitude of that name (LENGTH, MASS...), or null. */
	IKweType findType(Context context, String name);

	/** The unit of that symbol, or null. */
	IKweUnit findUnitBySymbol(Context context, String symbol);
}
