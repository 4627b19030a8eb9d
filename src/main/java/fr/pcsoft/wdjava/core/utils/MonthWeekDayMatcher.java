/*
 * Matches a date by month (code characters 0–1), week of month (character 3) and day of week
 * (character 5), never reading characters 2 and 4, so codes need six characters.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;

final class MonthWeekDayMatcher extends KeyedMatcher {
	MonthWeekDayMatcher(String pCode) {
		super(pCode);
	}
	@Override
	public boolean accepts(PackedDate pDate) {
		return pDate.getMonth() == ValueConverter.parseLenientInt(value.substring(0, 2)) && pDate.getWeekOfMonth() == ValueConverter.parseLenientInt(value.substring(3, 4)) && pDate.getDayOfWeek() == ValueConverter.parseLenientInt(value.substring(5, 6));
	}
}
