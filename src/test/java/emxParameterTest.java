/*
 * Exercises emxParameter_mxJPO on a fresh server with the schema. It covers the static lists that
 * split parameters and ports by owner, type and interface, and major revision. It also covers the
 * state and aggregator columns computed for listed rows, and the ban on revising or deleting
 * aggregated parameters. Finally it covers unit lookup and conversion through the unit dictionary,
 * and detecting the installed schema.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.matrixone.apps.domain.util.MapList;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class emxParameterTest {

	private TestServer server;
	private emxParameter_mxJPO jpo;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(true);
		jpo = new emxParameter_mxJPO(server.context, new String[0]);
	}

	@Test
	public void listsKeepOwnerTypesAndInterfacesApart() throws Exception {
		String mine = server.add("PlmParameter", "Mine", "creator");
		String other = server.add("PlmParameter", "Other", "bob");
		// This object carries the RGB interface, which keeps it out of both parameter lists below.
		server.mql("add bus PlmParameter Rgb A interface $1", "RGBFormattedStringParameter");
		String composed = server.add("ComposedParameter", "Composed", "creator");
		String port = server.add("ParameterPort", "Port", "creator");
		String otherPort = server.add("ParameterPort", "OtherPort", "bob");

		// My list holds the user's own parameters, composed ones included. The all list holds
		// plain PlmParameters of every owner.
		assertEquals(Arrays.asList(mine, composed), TestServer.column(emxParameter_mxJPO.PARMyPARAMETERList(server.context, null), "id"));
		assertEquals(Arrays.asList(mine, other), TestServer.column(emxParameter_mxJPO.PARAllPARAMETERList(server.context, null), "id"));
		assertEquals(Arrays.asList(port), TestServer.column(emxParameter_mxJPO.PARMyPORTPARAMETERList(server.context, null), "id"));
		MapList ports = emxParameter_mxJPO.PARAllPORTPARAMETERList(server.context, null);
		assertEquals(Arrays.asList(port, otherPort), TestServer.column(ports, "id"));
		// Every row of the all-ports list is marked readonly for the table.
		assertEquals(Arrays.asList("readonly", "readonly"), TestServer.column(ports, "RowEditable"));
	}

	@Test
	public void majorRevisionIsListedAfterTheOriginal() throws Exception {
		String id = server.add("PlmParameter", "Length", "creator");
		assertNull(jpo.createMajorRevision(server.context, TestServer.pack("objectId", id)));
		MapList revisions = jpo.getRevisions(server.context, TestServer.pack("objectId", id));
		// The new revision is listed after the original; the next line finds it as revision B.
		assertEquals(Arrays.asList(id, "1.1.1.2"), TestServer.column(revisions, "id"));
		assertEquals("PlmParameter Length B", server.mql("temp query bus * * * where $1", "id==1.1.1.2").trim());
	}

	@Test
	public void stateAndAggregatorColumnsFollowTheRows() throws Exception {
		// A second policy with a Draft state lets the two rows show different current states.
		server.mql("add policy Simple state Draft");
		String aggregator = server.add("ComposedParameter", "Assembly", "creator");
		String aggregated = server.add("PlmParameter", "Width", "creator");
		String free = server.mql("add bus PlmParameter Height A policy Simple");
		server.connect(aggregator, "ParameterAggregation", aggregated);
		MapList rows = emxParameter_mxJPO.PARAllPARAMETERList(server.context, null);
		String[] args = TestServer.pack("objectList", rows);

		assertEquals(Arrays.asList(aggregated, free), TestServer.column(rows, "id"));
		assertEquals(Arrays.asList("Private", "Draft"), jpo.getCurrentState(server.context, args));
		// The aggregator column shows the aggregating object's name and revision, and an empty
		// string for a free parameter.
		assertEquals(Arrays.asList("Assembly A", ""), jpo.getAggregator(server.context, args));
	}

	@Test
	public void aggregatedParametersCanBeNeitherDeletedNorRevised() throws Exception {
		String aggregator = server.add("ComposedParameter", "Assembly", "creator");
		String aggregated = server.add("PlmParameter", "Width", "creator");
		String free = server.add("PlmParameter", "Height", "creator");
		server.connect(aggregator, "ParameterAggregation", aggregated);

		assertFalse(jpo.accessReviseCommand(server.context, TestServer.pack("objectId", aggregated)));
		assertTrue(jpo.accessReviseCommand(server.context, TestServer.pack("objectId", free)));
		// One aggregated id rejects the whole batch with a message, and the next line shows the
		// free one was not deleted either.
		assertEquals("Aggregated parameters cannot be deleted",
				jpo.deleteParameters(server.context, TestServer.pack("paramId", new String[] { free, aggregated })));
		assertEquals(Arrays.asList(aggregated, free), TestServer.column(emxParameter_mxJPO.PARAllPARAMETERList(server.context, null), "id"));
		assertNull(jpo.deleteParameters(server.context, TestServer.pack("paramId", new String[] { free })));
		assertEquals(Arrays.asList(aggregated), TestServer.column(emxParameter_mxJPO.PARAllPARAMETERList(server.context, null), "id"));
	}

	@Test
	public void unitsOfAMagnitude() throws Exception {
		// Units print by symbol, in the dictionary's order.
		assertEquals("[m, mm, cm, km, in]", jpo.getRelatedUnits(server.context, new String[] { "LENGTH" }).toString());
		assertEquals("K", jpo.getPreferredUnit(server.context, new String[] { "TEMPERATURE" }).toString());
	}

	@Test
	public void convertedValuesGoThroughMKS() throws Exception {
		// Arguments are source unit, target unit, then values: 1000 mm gives 1 m and 250 mm gives
		// 0.25 m, each value going through MKS.
		assertEquals(Arrays.asList(1.0, 0.25), jpo.getConvertedValues(server.context, new String[] { "mm", "m", "1000", "250" }));
		// With offsets, 100 degC goes to MKS and back out as 212 degF, compared within a tolerance
		// for rounding.
		List<Double> fahrenheit = jpo.getConvertedValues(server.context, new String[] { "degC", "degF", "100" });
		assertEquals(212.0, fahrenheit.get(0), 1e-9);
		try {
			// A value that is not a number throws NumberFormatException instead of being skipped.
			jpo.getConvertedValues(server.context, new String[] { "m", "mm", "ten" });
			throw new AssertionError("a non-numeric value was converted");
		} catch (NumberFormatException e) {
			// expected
		}
	}

	@Test
	public void booleanValuesAreLocalized() throws Exception {
		assertEquals(Arrays.asList("True", "False"), jpo.getBooleanNLSValues(server.context, new String[0]));
	}

	@Test
	public void parameterIsAvailableOnceTheSchemaIsRun() throws Exception {
		// A server without the schema reports parameters as unavailable until the script is run
		// into it.
		TestServer empty = new TestServer(false);
		assertFalse(jpo.isParameterAvailable(empty.context, new String[0]));
		empty.runSchema();
		assertTrue(jpo.isParameterAvailable(empty.context, new String[0]));
	}
}
