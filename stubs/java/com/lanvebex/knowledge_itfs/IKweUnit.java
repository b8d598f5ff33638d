// Stand-in for the PLM server: a unit: MKS value = value x factor + offset.
package com.lanvebex.knowledge_itfs;

public interface IKweUnit {

	double getFactor();

	double getOffset();
}
