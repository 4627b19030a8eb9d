/*
 * Keeps a process-wide, insertion-ordered set of holiday rules, parsed from short strings by
 * addRule, and answers whether a date matches any of them. A per-year table of movable dates
 * computed from Easter is cached in static fields. It is rebuilt only when a different year is
 * loaded and is reached by other classes of the package through prepareYear and getTable. Rule
 * methods synchronize on the class, and describeRules joins the rules' text back together.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class HolidayRules {

	private final static String[] strings;
	static {
		strings = new String[] {
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
				,
				decodeChars(toChars(""))
		};
	}

	/**
	 * Row indices into table; each row holds a month and day pair for one movable date.
	 */
	private static final int ROW_EASTER_SUNDAY = 0;
	private static final int ROW_EASTER_MONDAY = 2;
	private static final int ROW_GOOD_FRIDAY = 4;
	private static final int ROW_ASCENSION = 1;
	private static final int ROW_PENTECOST = 3;

	private static HashSet<KeyedMatcher> rules = null;
	private static short lastYear = -1;
	private static short[][] table = null;

	/**
	 * Fills table relative to Easter Sunday: row 4 at -2 days, row 2 at +1, row 1 at +39 and row 3
	 * at +50. With Easter on April 20 these give April 18, April 21, May 29 and June 9. A call for
	 * the cached year returns at once.
	 */
	private static final void loadYear(int year) {
		if (year == lastYear) {
			return;
		}

		short[] easterData = DateUtils.computeEaster(year);

		if (easterData != null) {
			if (table == null) {
				// The 5x2 array is allocated once and reused, so holders of getTable see its
				// contents change with each new year.
				short[][] table = new short[5][2];
				HolidayRules.table = table;
			}
			table[ROW_EASTER_SUNDAY][0] = easterData[1];
			table[ROW_EASTER_SUNDAY][1] = easterData[2];

			GregorianCalendar cal = ValueConverter.getFrenchCalendar();
			cal.set(year, DateUtils.toZeroBasedDay(easterData[1]), easterData[2]);

			cal.add(Calendar.DAY_OF_YEAR, -2);
			table[ROW_GOOD_FRIDAY][0] = (short) DateUtils.nextInt(cal.get(Calendar.MONTH));
			table[ROW_GOOD_FRIDAY][1] = (short) cal.get(Calendar.DAY_OF_MONTH);

			cal.add(Calendar.DAY_OF_YEAR, 3);
			table[ROW_EASTER_MONDAY][0] = (short) DateUtils.nextInt(cal.get(Calendar.MONTH));
			table[ROW_EASTER_MONDAY][1] = (short) cal.get(Calendar.DAY_OF_MONTH);

			cal.add(Calendar.DAY_OF_YEAR, 38);
			table[ROW_ASCENSION][0] = (short) DateUtils.nextInt(cal.get(Calendar.MONTH));
			table[ROW_ASCENSION][1] = (short) cal.get(Calendar.DAY_OF_MONTH);

			cal.add(Calendar.DAY_OF_YEAR, 11);
			table[ROW_PENTECOST][0] = (short) DateUtils.nextInt(cal.get(Calendar.MONTH));
			table[ROW_PENTECOST][1] = (short) cal.get(Calendar.DAY_OF_MONTH);

			lastYear = (short) year;
		} else {
			// lastYear still names the previous successful year, so a later call for that year
			// returns early while table stays null.
			table = null;
		}
	}

	public static final synchronized void addRule(String value) {
		if (rules == null) {
			rules = new LinkedHashSet<KeyedMatcher>();
		}
		// Rule kind is chosen by text length: 2 selects a keyword, 4 a code pair, 6 a pattern that
		// must match strings[1], and 8 an exact date. Any other length is ignored.
		switch (value.length()) {
		case 2:
			// Some rule keywords
			int id;
			if (value.equals(strings[4])) {
				id = ROW_EASTER_SUNDAY;
			} else if (value.equals(strings[6])) {
				id = ROW_EASTER_MONDAY;
			} else if (value.equals(strings[5])) {
				id = ROW_ASCENSION;
			} else if (value.equals(strings[3])) {
				id = ROW_PENTECOST;
			} else if (value.equals(strings[2])) {
				id = ROW_GOOD_FRIDAY;
			} else {
				id = -1;
			}
			// Unrecognized two-character keywords add no rule.
			if (id >= 0) {
				rules.add(new KeywordDayRule(value, id));
			}
			break;
		case 4:
			rules.add(new CodePairMatcher(value));
			break;
		case 6:
			if (value.matches(strings[1])) {
				rules.add(new MonthWeekDayMatcher(value));
			}
			break;
		case 8:
			rules.add(new ExactDateRule(value));
			break;
		}
	}

	public static synchronized boolean matchesRule(PackedDate date) {
		if (rules != null) {
			// Rules are tried in insertion order, and the first one that accepts ends the scan.
			for (KeyedMatcher rule : rules) {
				if (rule.accepts(date)) {
					return true;
				}
			}
		}
		return false;
	}

	static void prepareYear(int year) {
		loadYear(year);
	}
	
	public static boolean isDateListed(WDDate date, boolean notWhenEmpty) {
		// Only a never-created rule set raises the error; after clearRules the set exists but is
		// empty, so this simply returns false.
		if (rules == null) {
			if (notWhenEmpty) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(strings[0], new String[] {}));
			}
			return false;
		}
		
		if (!date.isValid()) {
			return false;
		} else {
			PackedDate packedDate = new PackedDate(date);

			return matchesRule(packedDate);
		}
	}

	public static final synchronized String describeRules() {
		StringBuilder sb = new StringBuilder();

		if (rules != null) {
			for (KeyedMatcher rule : rules) {
				if (sb.length() > 0) {
					sb.append(strings[7]);
				}
				sb.append(rule.value);
			}
		}
		return sb.toString();
	}

	public static synchronized void clearRules() {
		if (rules != null) {
			rules.clear();
		}
	}

	static short[][] getTable() {
		return table;
	}

	private static String decodeChars(final char[] cs) {
		final int cslength = cs.length;
		for (int cscou = 0; cslength > cscou; ++cscou) {
			cs[cscou] ^= (char) ((cscou % 5) == 0 ? 119 : ((cscou % 5) == 1 ? 63 : ((cscou % 5) == 2 ? 111 : ((cscou % 5) == 3 ? 43 : 14))));
		}
		return ( new String( cs ) ).intern();
	}

	private static char[] toChars(final String s) {
		final char[] cs = s.toCharArray();
		if(cs.length == 1) cs[0]^=0xE;
		return cs;
	}

}
