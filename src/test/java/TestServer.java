/*
 * Wraps one Context for a test. It can load the schema script, run MQL with $n values, create and
 * connect business objects, and pack arguments for JPO methods. add and connect return whatever
 * MQL prints, which the tests use as ids.
 */
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;

/**
 * A fresh server for a test, with the Parameter schema script run into it.
 */
class TestServer {

	final Context context = new Context();

	TestServer(boolean schema) throws Exception {
		if (schema) {
			runSchema();
		}
	}

	void runSchema() throws Exception {
		for (String line : Files.readAllLines(Paths.get("src/main/mql/ParameterSchema.mql"))) {
			// Blank and # lines are skipped, and each other line runs as its own MQL command, so a
			// command cannot span lines.
			if (!line.isBlank() && !line.startsWith("#")) {
				mql(line);
			}
		}
	}

	String mql(String command, String... values) throws Exception {
		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(context, command, values);
		return mqlCommand.getResult();
	}

	String add(String type, String name, String owner) throws Exception {
		// Each object gets revision A and policy Parameter; the owner lets tests separate one
		// user's objects from another's.
		return mql("add bus $1 $2 A policy Parameter owner $3", type, name, owner);
	}

	String connect(String fromId, String relationship, String toId) throws Exception {
		return mql("connect bus $1 relationship $2 to $3", fromId, relationship, toId);
	}

	static String[] pack(Object... keysAndValues) throws Exception {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		// Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
		// on the missing value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return JPO.packArgs(map);
	}

	static List<Object> column(List<Map> rows, String key) {
		List<Object> values = new ArrayList<Object>();
		// A row without the key adds null, keeping positions aligned with the rows.
		for (Map row : rows) {
			values.add(row.get(key));
		}
		return values;
	}
}
