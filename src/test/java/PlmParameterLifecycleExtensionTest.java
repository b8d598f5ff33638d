/*
 * Tests the lifecycle extension's checks on parameters. The setup makes one aggregated and one
 * free PlmParameter, and each test feeds completion tables for them to Preprocess. The tests check
 * the JSON result, each entry's validity flag and message, and which commands, inputs and types
 * are refused. Each test starts from a fresh TestServer with the schema run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.parameter_ui.PlmParameterLifecycleExtension;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PlmParameterLifecycleExtensionTest {

	/**
	 * Tests compare whole strings, so the spacing and key order of this JSON must match exactly.
	 */
	private static final String SUCCESS = "{\"result\":\"success\"}";
	private static final String MESSAGE = "Aggregated Parameters do not support this operation";

	private final PlmParameterLifecycleExtension extension = new PlmParameterLifecycleExtension();
	private TestServer server;
	private String aggregated;
	private String free;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(true);
		String aggregator = server.add("ComposedParameter", "Size", "creator");
		aggregated = server.add("PlmParameter", "Width", "creator");
		free = server.add("PlmParameter", "Height", "creator");
		// Only Width gets an aggregator, and this link is what gets it refused.
		server.connect(aggregator, "ParameterAggregation", aggregated);
	}

	/**
	 * Both entries get the same origin and source, so a test varies only these inputs and
	 * aggregation decides the outcome.
	 */
	private Hashtable<String, CompletionData> table(String origin, List source) {
		Hashtable<String, CompletionData> table = new Hashtable<String, CompletionData>();
		table.put(aggregated, new CompletionData("", origin, source));
		table.put(free, new CompletionData("", origin, source));
		return table;
	}

	private String preprocess(String command, Hashtable<String, CompletionData> table) {
		return extension.Preprocess(server.context, command, true, new CompletionObject(table));
	}

	@Test
	public void aggregatedEntryIsRefusedUnlessCompletedOrSourced() {
		Hashtable<String, CompletionData> table = table("", null);
		// With an empty origin and no source, the aggregated entry fails the whole call. The free
		// entry stays valid and has its empty type filled in by the extension.
		assertEquals("{\"result\":\"failure\",\"message\":\"" + MESSAGE + "\"}", preprocess("Revise", table));
		assertFalse(table.get(aggregated).isValidForCommand());
		assertEquals(MESSAGE, table.get(aggregated).getValidForCommandMessage());
		assertTrue(table.get(free).isValidForCommand());
		assertEquals("PlmParameter", table.get(free).getObjectType());
		// An origin of Completion, or a non-empty source list, lets the same aggregated entry
		// pass.
		assertEquals(SUCCESS, preprocess("Revise", table("Completion", null)));
		assertEquals(SUCCESS, preprocess("Revise", table("", Arrays.asList("1.1.1.1"))));
		assertEquals(SUCCESS, extension.Beforeprocess(server.context, "Revise", true, null));
		assertEquals(SUCCESS, extension.Postprocess(server.context, "Revise", true, null));
	}

	@Test
	public void deleteAndChangeControlAlwaysSucceed() {
		assertEquals(SUCCESS, preprocess("Delete", table("", null)));
		assertEquals(SUCCESS, preprocess("change control", table("", null)));
	}

	@Test
	public void wrongInputsAndTypesAreRefused() {
		String wrongInputs = "{\"result\":\"failure\",\"message\":\"Preprocess method: Wrong inputs\"}";
		assertEquals(wrongInputs, preprocess(null, table("", null)));
		assertEquals(wrongInputs, preprocess("", table("", null)));
		// A null completion object counts as wrong input, like a null or empty command.
		assertEquals(wrongInputs, extension.Preprocess(server.context, "Revise", true, null));
		assertFalse(extension.isValidType(server.context, "ComputedParameter"));
		assertFalse(extension.isValidType(server.context, null));
		assertTrue(extension.isValidType(server.context, "PlmParameter"));
	}
}
