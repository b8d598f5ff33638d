/*
 * Static entry points that each delegate to one call. A parameter is wrapped from its id without
 * reading the database. Units come straight from the dictionary type. A dimension's localized name
 * comes from the unit lookup of PlmParameterJPOServices.
 */
package com.lanvebex.parameter_interfaces;

import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.parameter_modeler.PlmParameter;
import com.lanvebex.parameter_ui.PlmParameterJPOServices;

import java.util.List;

import matrix.db.Context;

public class ParameterInterfacesServices {

	public static PlmParameter getParameterById(Context context, String id) throws Exception {
		return new PlmParameter(context, id);
	}

	/**
	 * Units of the dictionary type, all convertible to each other
	 */
	public static List<IKweUnit> getRelatedUnits(Context context, IKweType type) throws Exception {
		return type.getUnits();
	}

	public static String getDimensionNLS(Context context, String dimensionName) throws Exception {
		// Dimensions go through the unit lookup, which the tests show trimming input, so " LENGTH
		// " gives Length.
		return PlmParameterJPOServices.getUnitNLS(context, dimensionName);
	}
}
