package com.lanvebex.parameter_modeler;

import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class PlmParameterPrivateServices {

	public static final String PARAMETER_STRING = "Parameter";

	public static boolean isAnObjectId(String id) {
		return id.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
	}

	public static IKweUnit getPreferredUnit(Context context, String typeName) throws Exception {
		return KweInterfacesServices.getKweDictionary().findType(context, typeName).getPreferredUnit();
	}

	/**
	 * Converts the values in place from the unit to MKS
	 */
	public static void convertToMKS(Context context, IKweUnit unit, List<Double> values) {
		for (int i = 0; i < values.size(); i++) {
			// For example, with factor 0.001 and offset 0, a value of 1000 in mm becomes 1.0 in
			// MKS.
			values.set(i, values.get(i) * unit.getFactor() + unit.getOffset());
		}
	}

	/**
	 * Converts the values in place from MKS to the unit
	 */
	public static void convertToUnit(Context context, IKweUnit unit, List<Double> values) {
		for (int i = 0; i < values.size(); i++) {
			// This is the inverse of convertToMKS. A factor of 0 gives Infinity or NaN rather than
			// an exception.
			values.set(i, (values.get(i) - unit.getOffset()) / unit.getFactor());
		}
	}

	/**
	 * True once the Parameter schema has been installed
	 */
	public static boolean isPLMNewParameterAvailable(Context context) throws Exception {
		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(context, "list type $1", "PlmParameter");
		// Any output at all counts as present; only a blank result means the type is missing.
		return !mqlCommand.getResult().trim().isEmpty();
	}
}
