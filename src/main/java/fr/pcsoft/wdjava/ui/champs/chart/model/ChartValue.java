/*
 * Holds one chart label as text. For date, time, date-time and duration inputs it also keeps a
 * value type and a numeric tick count. setValue checks the incoming WDObjet: a temporal value sets
 * all three fields from the typed object, and anything else goes to setText, which keeps only the
 * string.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.DateUtils;

public final class ChartValue {
	/**
	 * Built once at class load. Index 2 formats date-times, index 1 formats durations, and index 0
	 * is the message reported for an unhandled temporal type code.
	 */
	private static final String[] formats = {
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
		decrypt(toXorChars("")),
	};
	private fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType valueType = null;
	private long ticks = 0;
	private String text;

	ChartValue(String text) {
		this.text = text;
	}

	public final void setValue(WDObjet value) {
		DateConstants dateTime = value.checkType(DateConstants.class);
		if (dateTime != null) {
			// The type code picks the class to cast to: 24 is a date, 25 a time, 26 a date-time
			// and 27 a duration. Any other code only reports an error and leaves text, ticks and
			// type unchanged.
			switch (((WDObjet)dateTime).getTypeVar()) {
			case 24:
				valueType = fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType.DATE;
				WDDate date = (WDDate)dateTime;
				text = ValueConverter.toDayMonthYearString(date);
				ticks = date.toTicks();
				break;
			case 25:
				valueType = fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType.TIME;
				WDHeure time = (WDHeure)dateTime;
				text = ValueConverter.toCompactTimeHundredths(time);
				ticks = time.toTicks();
				break;
			case 26:
				valueType = fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType.DATETIME;
				WDDateHeure dateHeure = (WDDateHeure)dateTime;
				text = DateUtils.formatDateTime(dateHeure,formats[2]);
				ticks = dateHeure.toTicks();
				break;
			case 27:
				valueType = fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType.DURATION;
				WDDuree duree = (WDDuree)dateTime;
				text = DateUtils.formatDuration(duree,formats[1]);
				// Durations store elapsed milliseconds as ticks, while the other branches call
				// toTicks.
				ticks = (long)duree.toUnit(TimeUnit2.MILLISECOND);
				break;
			default:
				DebugLog.reportError(formats[0]);
				break;
			}
		} else
			setText(value.getString());
	}

	/**
	 * Also clears ticks to 0 and the type to null, so no temporal data from an earlier setValue
	 * remains.
	 */
	public final void setText(String text) {
		this.text = text;
		this.ticks = 0;
		this.valueType = null;
	}

	@Override
	public final String toString() {
		return getText();
	}

	public final fr.pcsoft.wdjava.ui.champs.chart.types.ChartValueType getValueType() {
		return valueType;
	}

	public final long getTicks() {
		return ticks;
	}

	public final String getText() {
		// Returns an empty string when text was never set, for example after the no-argument
		// constructor.
		return text != null ? text : "";
	}

	ChartValue() {
	}

	private static String decrypt(char[] chars) {
		final int len = chars.length;
		int l =0;
		while(len>l) {
			// XORs each character with a key character chosen by its position modulo 5, so the key
			// repeats every five characters.
			chars[l] ^= (l%5!=0?(l%5!=1?(l%5!=2?(l%5!=3?'z':'a'):'D'):'\t'):'l');
			l++;
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(final String src) {
		final char[] chars = src.toCharArray();
		if (chars.length==1) {
			chars[0]^='z';
		}
		return chars;
	}
}
