/*
 * Holds a time of day as milliseconds since midnight in one int. Text goes in through lireHeure
 * and comes out through ecrireHeure, and getLong, getInt and getDouble read that text back as a
 * number. Values are assigned from another time, from the part below one day of a date-time, or
 * from any value's time text. Comparisons use the asDouble hook that WDType's comparer and opEgal
 * call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * WLangage time of day. Its text is "HHMMSSCCC" (milliseconds; "HHMM", "HHMMSS" and "HHMMSSCC" are read too);
 * a new time is the current time.
 */
public class WDHeure extends WDType implements DateConstants {

	/** Milliseconds since midnight. */
	protected int millis;

	public WDHeure() {
		// Nanoseconds since midnight divided by a million give milliseconds, for example
		// 14:30:05.250 gives 52205250.
		millis = (int) (LocalTime.now().toNanoOfDay() / 1000000L);
	}

	public WDHeure(int heures, int minutes, int secondes) {
		// No range is checked here; isValid says whether the result lies within a day. For example
		// 14, 30, 5 gives (840 + 30) * 60 + 5 = 52205 seconds, which is 52205000 ms.
		millis = ((heures * 60 + minutes) * 60 + secondes) * 1000;
	}

	public WDHeure(String valeur) {
		setValeur(valeur);
	}

	public WDHeure(WDObjet valeur) {
		setValeur(valeur);
	}

	/** Reads a time text into milliseconds since midnight. */
	static int lireHeure(String valeur) {
		// Every non-digit is dropped, so "14:30:05" and "143005" read alike. A null text, or fewer
		// than four digits, gives 0.
		String c = valeur == null ? "" : valeur.replaceAll("[^0-9]", "");
		if (c.length() < 4) {
			return 0;
		}
		int h = Integer.parseInt(c.substring(0, 2)), m = Integer.parseInt(c.substring(2, 4));
		int s = c.length() >= 6 ? Integer.parseInt(c.substring(4, 6)) : 0;
		int ms = 0;
		// Nine or more digits take the 7th to 9th as milliseconds, and digits past the ninth are
		// ignored. Exactly eight take hundredths times ten, so "14300525" gives 250 ms.
		if (c.length() >= 9) {
			ms = Integer.parseInt(c.substring(6, 9));
		} else if (c.length() >= 8) {
			ms = Integer.parseInt(c.substring(6, 8)) * 10;
		}
		return ((h * 60 + m) * 60 + s) * 1000 + ms;
	}

	static String ecrireHeure(long millis) {
		// For example 52205250 ms is written "143005250".
		return String.format("%02d%02d%02d%03d", millis / 3600000L, (millis / 60000L) % 60, (millis / 1000L) % 60, millis % 1000L);
	}

	@Override
	public int getTypeVar() {
		return 25;
	}

	public int getHeures() {
		return millis / 3600000;
	}

	public int getMinutes() {
		return (millis / 60000) % 60;
	}

	public final int getHour() {
		return getHeures();
	}

	public final int getMinute() {
		return getMinutes();
	}

	public int getSecondes() {
		return (millis / 1000) % 60;
	}

	public int getMillisecondes() {
		return millis % 1000;
	}

	/** True when the time is within a day. */
	public boolean isValid() {
		return millis >= 0 && millis < 86400000;
	}

	public void addHours(int heures) {
		// The hours are multiplied as a long and floorMod wraps the result into one day. For
		// example 23:00 plus 2 hours is 90000000 mod 86400000 = 3600000, which is 01:00, and a
		// negative result wraps forward.
		millis = (int) Math.floorMod(millis + heures * 3600000L, 86400000L);
	}

	/** Today's date at this time, in milliseconds since 1970, local time. */
	public long toTicks() {
		// Start of today in the system time zone, plus the time's milliseconds.
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + millis;
	}

	@Override
	public long getTime() {
		return toTicks();
	}

	@Override
	public String getString() {
		return ecrireHeure(millis);
	}

	@Override
	public String getHeure() {
		return getString();
	}

	@Override
	public long getLong() {
		// Reads the HHMMSSCCC text as a number, so 14:30:05.250 gives 143005250 and not its count
		// of milliseconds.
		return Long.parseLong(getString());
	}

	@Override
	public int getInt() {
		return (int) getLong();
	}

	@Override
	public double getDouble() {
		return getLong();
	}

	@Override
	public Object getJSONValue() {
		return getString();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// getValeur unwraps a holder such as a variant before its type is tested.
		WDObjet source = valeur.getValeur();
		if (source instanceof WDHeure) {
			millis = ((WDHeure) source).millis;
		} else if (source instanceof WDDateHeure) {
			millis = (int) (((WDDateHeure) source).millis % 86400000L);
		} else {
			setValeur(source.getHeure());
		}
	}

	@Override
	public void setValeur(String valeur) {
		millis = lireHeure(valeur);
	}

	@Override
	public void razVariable() {
		millis = 0;
	}

	@Override
	protected double asDouble(WDObjet autre) {
		WDObjet source = autre.getValeur();
		if (source instanceof WDHeure) {
			// Two times compare by their milliseconds, and any other value compares by its time
			// text read through lireHeure.
			return Integer.compare(millis, ((WDHeure) source).millis);
		}
		return Integer.compare(millis, lireHeure(source.getHeure()));
	}

	public static final ObjectCreator<WDHeure> CREATOR = new WDHeureAllocator();
}
