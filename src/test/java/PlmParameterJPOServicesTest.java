import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvebex.parameter_ui.PlmParameterJPOServices;
import com.lanvebex.parameter_ui.PlmParameterJPOServices.ValueNlsPair;

import java.util.Arrays;

import org.junit.Test;

public class PlmParameterJPOServicesTest {

	@Test
	public void inputsAndCombosAreEscaped() throws Exception {
		TestServer server = new TestServer(true);
		assertEquals("<INPUT type='text' size='20' name='w&lt;1' id='w&lt;1' value='it&#39;s &quot;big&quot;'"
				+ " onblur='check(\\'w\\')' onsubmit='check(\\'w\\')' onkeypress='javascript:submitFunction(event)'/>",
				PlmParameterJPOServices.buildInput(server.context, "w<1", "it's \"big\"", "check('w')", false, false));
		assertEquals("<INPUT type='hidden' size='20' name='h' id='h'  disabled='disabled'/>",
				PlmParameterJPOServices.buildInput(server.context, "h", "", "", true, true));
		assertEquals("<SELECT id='unit' name='unit' onchange=\"pick()\"><OPTION value='m' >Metre</OPTION>"
				+ "<OPTION value='&lt;mm&gt;' selected='selected'>Milli &amp; metre</OPTION></SELECT>",
				PlmParameterJPOServices.buildCombo(server.context, "unit",
						Arrays.asList(new ValueNlsPair("m", "Metre"), new ValueNlsPair("<mm>", "Milli & metre")), "<mm>", "pick()", false));
		assertEquals("a\\'b\\\"c\\\\\\n\\u00E9\\u20AC\\u0001", PlmParameterJPOServices.escapeJavaScript("a'b\"c\\\n\u00e9\u20ac\u0001"));
		assertEquals("<&quot;x&quot;>", PlmParameterJPOServices.escapeHtml("<\"x\">"));
	}

	@Test
	public void rangesAndLocalizedNames() throws Exception {
		TestServer server = new TestServer(true);
		assertEquals(Arrays.asList("None", "Minimize", "Maximize", "Target"), PlmParameterJPOServices.getObjectiveTypeRange(server.context));
		assertEquals("Length", PlmParameterJPOServices.getUnitNLS(server.context, " LENGTH "));
		assertEquals("Temperature", PlmParameterJPOServices.getDimensionNLS(server.context, "TEMPERATURE"));
		assertEquals("True", PlmParameterJPOServices.getBooleanNLS(server.context, "true"));
		assertNull(PlmParameterJPOServices.getBooleanNLS(server.context, "maybe"));
	}
}
