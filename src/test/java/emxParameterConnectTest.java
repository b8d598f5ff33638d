/*
 * Exercises emxParameterConnect_mxJPO on a fresh server holding the schema and a Part named
 * Bracket. It covers connecting parameters and the order numbers stored on each link, and listing
 * what is linked by usage, composition and aggregation. It also covers removing links and naming
 * each row's relationship type. Arguments go through TestServer.pack, and lists are compared by
 * their id column.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.matrixone.apps.domain.util.MapList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class emxParameterConnectTest {

	private TestServer server;
	private emxParameterConnect_mxJPO jpo;
	private String part;

	@Before
	public void setUp() throws Exception {
		server = new TestServer(true);
		jpo = new emxParameterConnect_mxJPO(server.context, new String[0]);
		// Part is created here, outside the schema script, as the object the parameters attach to.
		server.mql("add type Part");
		part = server.mql("add bus Part Bracket A");
	}

	@Test
	public void connectionsAreNumberedOnTheObject() throws Exception {
		String first = server.add("PlmParameter", "Width", "creator");
		String second = server.add("PlmParameter", "Height", "creator");
		String third = server.add("PlmParameter", "Depth", "creator");
		// Both connecting calls report success by returning null.
		assertNull(jpo.associateParameters(server.context, TestServer.pack("objectId", part, "parametersId", new String[] { first, second })));
		assertNull(jpo.connectToObjects(server.context, TestServer.pack("parameterId", third, "objectsId", new String[] { part })));
		// Three links made by two calls are numbered 1, 2 and 3, so numbering carries across
		// calls: each new link gets one more than the highest SequenceOrder already on the part.
		assertEquals("Part|Bracket|A|1|2|3", server.mql("temp query bus Part * * select $1 dump |", "from[ParameterUsage].attribute[SequenceOrder]").trim());
		// connectToObjects links from the object to the parameter, so the part shows up on the
		// parameter's incoming side.
		assertEquals("PlmParameter|Depth|A|" + part, server.mql("temp query bus * Depth * select $1 dump |", "to[ParameterUsage].from.id").trim());
	}

	@Test
	public void connectedParametersAndObjects() throws Exception {
		String mine = server.add("PlmParameter", "Width", "creator");
		String others = server.add("PlmParameter", "Height", "bob");
		String composed = server.add("ComposedParameter", "Size", "creator");
		String usedComposed = server.add("ComposedParameter", "Frame", "creator");
		server.connect(part, "ParameterUsage", mine);
		server.connect(part, "ParameterComposition", composed);
		server.connect(part, "ParameterAggregation", others);
		server.connect(part, "ParameterUsage", usedComposed);
		String[] args = TestServer.pack("objectId", part);

		// Usage, composition and aggregation links are listed regardless of owner, but the
		// ComposedParameter reached by usage is left out.
		assertEquals(Arrays.asList(mine, others, composed), TestServer.column(jpo.getAssociatedParameters(server.context, args), "id"));
		assertEquals(Arrays.asList(mine, others, composed), TestServer.column(jpo.getParameters(server.context, args), "id"));
		assertEquals(Arrays.asList(mine, others, composed), jpo.excludeConnectedParameters(server.context, args));
		// The user variant drops the parameter owned by bob.
		assertEquals(Arrays.asList(mine, composed), TestServer.column(jpo.getUserAssociatedParameters(server.context, args), "id"));
		// Here the ComposedParameter linked by usage is included, after the others.
		assertEquals(Arrays.asList(mine, composed, others, usedComposed), jpo.excludeConnectedObjects(server.context, args));
		assertEquals(Arrays.asList(part), TestServer.column(jpo.getAssociatedObjects(server.context, TestServer.pack("objectId", mine)), "id"));
	}

	@Test
	public void removedConnectionsAreNoLongerListed() throws Exception {
		String width = server.add("PlmParameter", "Width", "creator");
		String height = server.add("PlmParameter", "Height", "creator");
		String usage = server.connect(part, "ParameterUsage", width);
		server.connect(part, "ParameterUsage", height);
		// Removing by connection id deletes only that link, so the other parameter stays listed.
		assertNull(jpo.removeConnections(server.context, TestServer.pack("objectId", part, "connectionsId", new String[] { usage })));
		assertEquals(Arrays.asList(height), TestServer.column(jpo.getAssociatedParameters(server.context, TestServer.pack("objectId", part)), "id"));
	}

	@Test
	public void relationshipTypeColumnDropsParameter() throws Exception {
		String aggregator = server.add("ComposedParameter", "Size", "creator");
		server.connect(part, "ParameterUsage", server.add("PlmParameter", "Width", "creator"));
		server.connect(aggregator, "ParameterAggregation", server.add("PlmParameter", "Height", "creator"));
		server.connect(part, "ParameterComposition", aggregator);
		MapList rows = jpo.getAssociatedObjects(server.context, TestServer.pack("objectId", aggregator));
		// From the aggregator, its aggregated parameter and the part above it give Aggregation and
		// Composition: the relationship name without its Parameter prefix.
		assertEquals(Arrays.asList("Aggregation", "Composition"), jpo.getRelationshipType(server.context, TestServer.pack("objectList", rows)));
		rows = jpo.getAssociatedParameters(server.context, TestServer.pack("objectId", part));
		assertEquals(Arrays.asList("Usage", "Composition"), jpo.getRelationshipType(server.context, TestServer.pack("objectList", rows)));
	}
}
