// Stand-in for the PLM server: the objects a lifecycle command works on, by physical id.
package com.lanvebex.lifecycle.itf;

import java.util.Hashtable;

public class CompletionObject {

	private final Hashtable<String, CompletionData> completionTable;

	public CompletionObject(Hashtable<String, CompletionData> completionTable) {
		this.completionTable = completionTable;
	}

	public Hashtable<String, CompletionData> getCompletionTable() {
		return completionTable;
	}
}
