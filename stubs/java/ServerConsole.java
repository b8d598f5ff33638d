// Stand-in for the PLM server: its console. Runs the files named on the command line ("-" is
// standard input), one command a line: set context user, execute program, lifecycle, or MQL.
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.parameter_ui.PlmParameterLifecycleExtension;
import com.matrixone.apps.domain.util.MapList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.StringList;

public class ServerConsole {

	private final Context context = new Context();
	private MapList lastList;

	public static void main(String[] files) throws Exception {
		ServerConsole console = new ServerConsole();
		for (String file : files) {
			try (BufferedReader in = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in) : new FileReader(file))) {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					String result = line.isEmpty() || line.startsWith("#") ? "" : console.run(line);
					if (!result.isEmpty()) {
						System.out.println(result);
					}
				}
			}
		}
	}

	String run(String line) {
		try {
			List<String> w = Database.words(line);
			if (line.startsWith("set context user ")) {
				context.setUser(w.get(3));
				return "user " + w.get(3);
			} else if (w.get(0).equals("execute") && w.size() > 4 && w.get(3).equals("-method")) {
				return String.valueOf(execute(w.get(2), w.get(4), w.subList(5, w.size())));
			} else if (w.get(0).equals("lifecycle") && w.size() > 1) {
				return lifecycle(w.get(1), w.subList(2, w.size()));
			}
			MQLCommand mql = new MQLCommand();
			mql.executeCommand(context, line);
			return mql.getResult().trim();
		} catch (InvocationTargetException e) {
			return "Error: " + e.getCause();
		} catch (Exception e) {
			return "Error: " + e;
		}
	}

	private Object execute(String program, String method, List<String> args) throws Exception {
		Class<?> jpo = Class.forName(program + "_mxJPO");
		Object instance = jpo.getConstructor(Context.class, String[].class).newInstance(context, new String[0]);
		String[] callArgs = args.toArray(new String[0]);
		if (args.stream().allMatch(arg -> arg.contains("="))) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (String arg : args) {
				String key = arg.substring(0, arg.indexOf('=')), value = arg.substring(arg.indexOf('=') + 1);
				map.put(key, value.contains(",") ? value.split(",") : value);
			}
			if (lastList != null) {
				map.put("objectList", lastList);
			}
			callArgs = JPO.packArgs(map);
		}
		Object result = jpo.getMethod(method, Context.class, String[].class).invoke(instance, context, callArgs);
		if (result instanceof MapList) {
			lastList = (MapList) result;
		}
		return result;
	}

	private String lifecycle(String command, List<String> ids) throws Exception {
		PlmParameterLifecycleExtension extension = new PlmParameterLifecycleExtension();
		Hashtable<String, CompletionData> table = new Hashtable<String, CompletionData>();
		for (String id : ids) {
			String type = BusinessObject.getSelectBusinessObjectData(context, new String[] { id }, StringList.create("type"), false).get(0).getSelectData("type");
			if (extension.isValidType(context, type)) {
				table.put(id, new CompletionData("", "", new ArrayList<Object>()));
			}
		}
		CompletionObject completion = new CompletionObject(table);
		StringBuilder out = new StringBuilder(extension.Preprocess(context, command, true, completion));
		if (out.indexOf("\"success\"") > 0) {
			out.append("\n").append(extension.Beforeprocess(context, command, true, completion));
			out.append("\n").append(extension.Postprocess(context, command, true, completion));
		}
		for (Map.Entry<String, CompletionData> entry : table.entrySet()) {
			if (!entry.getValue().isValidForCommand()) {
				out.append("\ninvalid ").append(entry.getKey()).append(": ").append(entry.getValue().getValidForCommandMessage());
			}
		}
		return out.toString();
	}
}
