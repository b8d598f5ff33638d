// Stand-in for the PLM server: reads localized strings from resource bundles.
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;

public class EnoviaResourceBundle {

	/** The string of the key in the bundle, or the key itself when it is missing. */
	public static String getProperty(Context context, String bundle, Locale locale, String key) {
		try {
			return ResourceBundle.getBundle(bundle, locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
