/*
 * Reads the grouping and decimal separators of a default DecimalFormat once, at class load, into
 * public static fields. A non-breaking-space grouping separator is replaced with a plain space.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class LocaleSeparators {
	public static char groupingSeparator, decimalSeparator;

	static {
		initSeparators();
	}

	private static void initSeparators() {
		DecimalFormat df = new DecimalFormat();
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		groupingSeparator = dfs.getGroupingSeparator();
		//non breaking space
		if (groupingSeparator == '\u00A0')
			groupingSeparator = ' ';
		decimalSeparator = dfs.getDecimalSeparator();
	}
}
