// Stand-in for the PLM server: the lifecycle service's plug-in type; each method answers JSON.
package com.lanvebex.lifecycle.itf;

import matrix.db.Context;

public abstract class ENOLifecycleExtensionAdapter {

	public abstract String Preprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj);

	public abstract String Beforeprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj);

	public abstract String Postprocess(Context ctx, String command, boolean isRoot, CompletionObject cobj);

	/** Whether objects of this type take part in the command. */
	public abstract boolean isValidType(Context ctx, String type);
}
