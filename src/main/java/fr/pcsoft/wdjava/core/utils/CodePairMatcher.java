/*
 * Accepts a date when its month and day equal the code's first and second character pairs, so code
 * "1225" compares the month with the parsed "12" and the day with the parsed "25".
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

final class CodePairMatcher extends KeyedMatcher {
	CodePairMatcher(String pCode) {
		super(pCode);
	}
	@Override
	public boolean accepts(PackedDate pDate) {
		return pDate.getMonth() == ValueConverter.parseLenientInt(value.substring(0, 2)) && pDate.getDay() == ValueConverter.parseLenientInt(value.substring(2, 4));
	}
}
