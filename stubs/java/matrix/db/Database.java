// Stand-in for the PLM server: the in-memory database behind a Context, and its MQL commands.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

/**
 * Keeps all the data of one Context in memory and answers only a few MQL commands: add type,
 * attribute, policy and bus, list type, connect bus and temp query bus. Any other command throws
 * MatrixException, while a real MQL server accepts the whole language. Objects and relationships
 * live in insertion-ordered maps, so queries and related-object lookups return rows in creation
 * order.
 */
public class Database {

	/** An object or a relationship: its fields (id, type, name, revision, owner, current, policy, from, to), interfaces and attributes. */
	public static class Item {
		public final Map<String, String> fields = new HashMap<String, String>();
		final List<String> interfaces = new ArrayList<String>();
		public final Map<String, String> attributes = new HashMap<String, String>();

		public String get(String field) {
			return fields.get(field);
		}
	}

	final List<String> types = new ArrayList<String>();
	final Map<String, List<String>> attributeRanges = new HashMap<String, List<String>>();
	final Map<String, List<String>> policyStates = new HashMap<String, List<String>>();
	public final Map<String, Item> objects = new LinkedHashMap<String, Item>();
	public final Map<String, Item> relationships = new LinkedHashMap<String, Item>();
	private int counter = 0;

	public static Database of(Context context) {
		return context.database;
	}

	public static boolean matches(String pattern, String value) {
		return pattern.equals("*") || Arrays.asList(pattern.split(",")).contains(value);
	}

	/** Splits a command into words; single quotes group words and are dropped. */
	public static List<String> words(String command) {
		List<String> words = new ArrayList<String>();
		Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(command);
		while (m.find()) {
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return words;
	}

	public Item object(String id) throws MatrixException {
		Item item = objects.get(id);
		if (item == null) {
			throw new MatrixException("Business object '" + id + "' does not exist");
		}
		return item;
	}

	public Item relationship(String id) throws MatrixException {
		Item item = relationships.get(id);
		if (item == null) {
			throw new MatrixException("Relationship '" + id + "' does not exist");
		}
		return item;
	}

	private String nextId() {
		return "1.1.1." + (++counter);
	}

	public Item addObject(String type, String name, String revision, String policy, String owner) throws MatrixException {
		if (!types.contains(type)) {
			throw new MatrixException("Type '" + type + "' does not exist");
		}
		List<String> states = policy == null ? Arrays.asList("") : policyStates.get(policy);
		if (states == null) {
			throw new MatrixException("Policy '" + policy + "' does not exist");
		}
		for (Item o : objects.values()) {
			if (o.get("type").equals(type) && o.get("name").equals(name) && o.get("revision").equals(revision)) {
				throw new MatrixException("Business object '" + type + " " + name + " " + revision + "' already exists");
			}
		}
		Item item = new Item();
		String id = nextId();
		String[] keys = { "id", "physicalid", "type", "name", "revision", "owner", "current" };
		String[] values = { id, id, type, name, revision, owner, states.get(0) };
		for (int i = 0; i < keys.length; i++) {
			item.fields.put(keys[i], values[i]);
		}
		if (policy != null) {
			item.fields.put("policy", policy);
		}
		objects.put(id, item);
		return item;
	}

	public String connect(String fromId, String type, String toId) throws MatrixException {
		object(fromId);
		object(toId);
		Item rel = new Item();
		String id = nextId();
		rel.fields.put("id", id);
		rel.fields.put("type", type);
		rel.fields.put("from", fromId);
		rel.fields.put("to", toId);
		relationships.put(id, rel);
		return id;
	}

	public void removeObject(String id) throws MatrixException {
		object(id);
		objects.remove(id);
		relationships.values().removeIf(r -> r.get("from").equals(id) || r.get("to").equals(id));
	}

	/** Values of a select expression on an object or a relationship. */
	public List<String> select(Item item, String select) {
		List<String> values = new ArrayList<String>();
		Matcher m = Pattern.compile("(to|from)\\[([^\\]]+)\\](.*)").matcher(select);
		if (m.matches()) {
			String side = m.group(1), rest = m.group(3);
			List<Item> rels = new ArrayList<Item>();
			for (Item r : relationships.values()) {
				if (r.get("type").equals(m.group(2)) && item.get("id").equals(r.get(side))) {
					rels.add(r);
				}
			}
			if (rest.isEmpty()) {
				values.add(rels.isEmpty() ? "False" : "True");
			}
			for (Item r : rels) {
				String end = side.equals("to") ? "from" : "to";
				if (rest.startsWith("." + end + ".")) {
					values.addAll(select(objects.get(r.get(end)), rest.substring(end.length() + 2)));
				} else if (rest.startsWith(".")) {
					values.addAll(select(r, rest.substring(1)));
				}
			}
		} else if (select.equals("interface")) {
			values.addAll(item.interfaces);
		} else if (select.startsWith("attribute[") && select.endsWith("]")) {
			String value = item.attributes.get(select.substring(10, select.length() - 1));
			if (value != null) {
				values.add(value);
			}
		} else if (item.get(select) != null) {
			values.add(item.get(select));
		}
		return values;
	}

	/** The first value of a select expression, or null when there is none. */
	public String selectFirst(Item item, String select) {
		List<String> values = select(item, select);
		return values.isEmpty() ? null : values.get(0);
	}

	/** The value for a $N word, or the word itself. */
	private static String bind(String word, String[] values) throws MatrixException {
		if (!word.matches("\\$\\d+")) {
			return word;
		}
		int n = Integer.parseInt(word.substring(1));
		if (n < 1 || n > values.length) {
			throw new MatrixException("No value for " + word);
		}
		return values[n - 1];
	}

	/** Runs one MQL command; $1..$n words take the values. */
	String execute(Context context, String command, String... values) throws MatrixException {
		List<String> w = words(command);
		for (int i = 0; i < w.size(); i++) {
			w.set(i, bind(w.get(i), values));
		}
		String verb = w.size() < 3 ? "" : w.get(0) + " " + w.get(1);
		try {
			if (verb.equals("add type")) {
				types.add(w.get(2));
			} else if (verb.equals("list type")) {
				return types.contains(w.get(2)) ? w.get(2) : "";
			} else if (verb.equals("add attribute") || verb.equals("add policy")) {
				List<String> choices = new ArrayList<String>();
				for (int i = 3; i < w.size(); i += 2) {
					if (!w.get(i).equals(verb.equals("add policy") ? "state" : "range")) {
						throw new MatrixException("Unknown clause '" + w.get(i) + "'");
					}
					choices.add(w.get(i + 1));
				}
				(verb.equals("add policy") ? policyStates : attributeRanges).put(w.get(2), choices);
			} else if (verb.equals("add bus")) {
				Map<String, String> options = new HashMap<String, String>();
				List<String> interfaces = new ArrayList<String>();
				for (int i = 5; i < w.size(); i += 2) {
					if (!w.get(i).matches("policy|owner|interface")) {
						throw new MatrixException("Unknown clause '" + w.get(i) + "'");
					}
					options.put(w.get(i), w.get(i + 1));
					if (w.get(i).equals("interface")) {
						interfaces.add(w.get(i + 1));
					}
				}
				Item item = addObject(w.get(2), w.get(3), w.get(4), options.get("policy"),
						options.getOrDefault("owner", context.getUser()));
				item.interfaces.addAll(interfaces);
				return item.get("id");
			} else if (verb.equals("connect bus") && w.get(3).equals("relationship") && w.get(5).equals("to")) {
				return connect(w.get(2), w.get(4), w.get(6));
			} else if (verb.equals("temp query") && w.get(2).equals("bus")) {
				return query(w, values);
			} else {
				throw new MatrixException("Unknown command: " + command);
			}
		} catch (IndexOutOfBoundsException e) {
			throw new MatrixException("Incomplete command: " + command);
		}
		return "";
	}

	private String query(List<String> w, String[] values) throws MatrixException {
		int select = w.indexOf("select"), dump = w.lastIndexOf("dump");
		String where = w.get(6).equals("where") ? w.get(7) : null;
		StringBuilder out = new StringBuilder();
		for (Item o : objects.values()) {
			if (matches(w.get(3), o.get("type")) && matches(w.get(4), o.get("name")) && matches(w.get(5), o.get("revision"))
					&& (where == null || new Where(o, where, values).evaluate())) {
				List<String> line = new ArrayList<String>(Arrays.asList(o.get("type"), o.get("name"), o.get("revision")));
				for (int i = select + 1; select > 0 && i < (dump > 0 ? dump : w.size()); i++) {
					line.addAll(select(o, w.get(i)));
				}
				out.append(String.join(dump > 0 ? w.get(dump + 1) : " ", line)).append("\n");
			}
		}
		return out.toString();
	}

	/** A where clause: ( ) ! && || FIELD==VALUE FIELD smatchlist 'A,B' ','; a $N word takes the value as one word. */
	private class Where {
		private final Item item;
		private final List<String> tokens = new ArrayList<String>();
		private int pos = 0;

		Where(Item item, String text, String[] values) throws MatrixException {
			this.item = item;
			Matcher m = Pattern.compile("'[^']*'|&&|\\|\\||==|[()!]|[^\\s()!&|=']+").matcher(text);
			while (m.find()) {
				tokens.add(m.group().startsWith("'") ? m.group().replace("'", "") : bind(m.group(), values));
			}
		}

		boolean evaluate() throws MatrixException {
			boolean result = or();
			if (pos != tokens.size()) {
				throw new MatrixException("Bad where clause near '" + tokens.get(pos) + "'");
			}
			return result;
		}

		private String next() throws MatrixException {
			if (pos >= tokens.size()) {
				throw new MatrixException("Incomplete where clause");
			}
			return tokens.get(pos++);
		}

		private boolean or() throws MatrixException {
			boolean result = and();
			while (pos < tokens.size() && tokens.get(pos).equals("||")) {
				pos++;
				result |= and();
			}
			return result;
		}

		private boolean and() throws MatrixException {
			boolean result = unary();
			while (pos < tokens.size() && tokens.get(pos).equals("&&")) {
				pos++;
				result &= unary();
			}
			return result;
		}

		private boolean unary() throws MatrixException {
			String token = next();
			if (token.equals("!")) {
				return !unary();
			}
			if (token.equals("(")) {
				boolean result = or();
				if (!next().equals(")")) {
					throw new MatrixException("Missing ')' in where clause");
				}
				return result;
			}
			List<String> values = select(item, token);
			String operator = next();
			if (operator.equals("==")) {
				return values.contains(next());
			}
			if (operator.equals("smatchlist")) {
				String choices = next();
				List<String> list = Arrays.asList(choices.split(Pattern.quote(next())));
				return values.stream().anyMatch(list::contains);
			}
			// Any other where operator, such as !=, throws here, while MQL where clauses accept
			// it.
			throw new MatrixException("Unknown operator '" + operator + "'");
		}
	}
}
