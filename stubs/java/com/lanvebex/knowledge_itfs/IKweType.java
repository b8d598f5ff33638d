// Stand-in for the PLM server: a magnitude of the unit dictionary.
package com.lanvebex.knowledge_itfs;

import java.util.List;

public interface IKweType {

	List<IKweUnit> getUnits();

	IKweUnit getPreferredUnit();
}
