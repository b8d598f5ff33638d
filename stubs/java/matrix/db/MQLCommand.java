// Stand-in for the PLM server: runs an MQL command on the context's database.
package matrix.db;

import matrix.util.MatrixException;

public class MQLCommand {

	private String result = "";

	/** Words $1..$n of the command are replaced by the values, each as one word. */
	public boolean executeCommand(Context context, String command, String... values) throws MatrixException {
		result = context.database.execute(context, command, values);
		return true;
	}

	public String getResult() {
		return result;
	}
}
