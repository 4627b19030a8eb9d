/*
 * Holds a date and time as a WDDate for the day plus milliseconds since midnight. The date field
 * belongs to this object: setters write its fields directly, while the constructors that take a
 * WDDate and getPartieDate make fresh copies, so no other value shares it. The text is the date's
 * digits followed by WDHeure's time text, an empty date gives "" whatever the time, and
 * comparisons compare these texts. toMillis and toTicks convert to epoch milliseconds through a
 * Calendar or the system zone.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

/**
 * WLangage date and time. Its text is "YYYYMMDDHHMMSSCCC"; a new value is now.
 */
public class WDDateHeure extends WDType implements DateConstants {

	protected final WDDate date;
	/** Milliseconds since midnight. */
	protected long millis;

	public WDDateHeure() {
		LocalDateTime now = LocalDateTime.now();
		date = new WDDate(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
		// Nanoseconds of the day cut to milliseconds, for example 10:30:00.250 gives 37,800,250.
		millis = now.toLocalTime().toNanoOfDay() / 1000000L;
	}

	public WDDateHeure(String valeur) {
		date = new WDDate(0, 0, 0);
		setValeur(valeur);
	}

	public WDDateHeure(WDObjet valeur) {
		date = new WDDate(0, 0, 0);
		setValeur(valeur);
	}

	public WDDateHeure(WDDate jour, WDHeure heure) {
		date = new WDDate(jour.annee, jour.mois, jour.jour);
		millis = heure.millis;
	}

	public WDDateHeure(String jour, String heure) {
		date = new WDDate(jour);
		millis = WDHeure.lireHeure(heure);
	}

	@Override
	public int getTypeVar() {
		return 26;
	}

	public int getYear() {
		return date.annee;
	}

	public int getMonth() {
		return date.mois;
	}

	public int getDay() {
		return date.jour;
	}

	public int getHour() {
		// Not reduced modulo 24, so 90,000,000 ms reads as hour 25.
		return (int) (millis / 3600000L);
	}

	public final int getAnnee() {
		return getYear();
	}

	public final int getMois() {
		return getMonth();
	}

	public final int getJour() {
		return getDay();
	}

	public int getMinute() {
		return (int) ((millis / 60000L) % 60);
	}

	public int getSeconde() {
		return (int) ((millis / 1000L) % 60);
	}

	public int getMilliseconde() {
		return (int) (millis % 1000L);
	}

	public void setYear(int annee) {
		date.annee = annee;
	}

	public void setMonth(int mois) {
		date.mois = mois;
	}

	public void setDay(int jour) {
		date.jour = jour;
	}

	public void setHour(int heure) {
		// Keeps the minutes, seconds and milliseconds. For example, 10:30:15 is 37,815,000, which
		// leaves 1,815,000 past the hour, so setHour(14) gives 52,215,000, or 14:30:15.
		millis = heure * 3600000L + millis % 3600000L;
	}

	public void setMinute(int minute) {
		// Swaps only the minute field, for example 10:30 with setMinute(45) adds 15 × 60,000.
		millis = millis - getMinute() * 60000L + minute * 60000L;
	}

	public void setSeconde(int seconde) {
		millis = millis - getSeconde() * 1000L + seconde * 1000L;
	}

	/** The date part. */
	public WDDate getPartieDate() {
		return new WDDate(date.annee, date.mois, date.jour);
	}

	/** The time part. */
	public WDHeure getPartieHeure() {
		WDHeure h = new WDHeure(0, 0, 0);
		// A day is 86,400,000 ms, so a time within one day fits in an int.
		h.millis = (int) millis;
		return h;
	}

	public void setPartieHeure(WDObjet heure) {
		WDObjet source = heure.getValeur();
		// A WDHeure source gives its milliseconds; any other source is parsed from its text.
		millis = source instanceof WDHeure ? ((WDHeure) source).millis : WDHeure.lireHeure(source.getString());
	}

	/** The moment in milliseconds since 1970, read in the calendar's time zone. */
	public long toMillis(Calendar calendrier) {
		// clear() drops the fields the Calendar already held, so only the values set below count;
		// the month is 0-based, hence the -1.
		calendrier.clear();
		calendrier.set(date.annee, date.mois - 1, date.jour, getHour(), getMinute(), getSeconde());
		calendrier.set(Calendar.MILLISECOND, getMilliseconde());
		return calendrier.getTimeInMillis();
	}

	/** The moment in milliseconds since 1970, local time. */
	public long toTicks() {
		LocalDate d = date.toLocalDate();
		// An invalid date gives 0; otherwise the milliseconds are added to midnight of that day in
		// the system zone.
		return d != null ? d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + millis : 0L;
	}

	@Override
	public long getTime() {
		return toTicks();
	}

	public boolean isValid() {
		return date.isValid() && millis >= 0 && millis < 86400000L;
	}

	@Override
	public String getString() {
		String jour = date.getString();
		return jour.isEmpty() ? "" : jour + WDHeure.ecrireHeure(millis);
	}

	@Override
	public String getDateHeure() {
		return getString();
	}

	@Override
	public String getDate() {
		return date.getString();
	}

	@Override
	public String getHeure() {
		return WDHeure.ecrireHeure(millis);
	}

	@Override
	public Object getJSONValue() {
		return getString();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDObjet source = valeur.getValeur();
		if (source instanceof WDDateHeure) {
			WDDateHeure dh = (WDDateHeure) source;
			date.setDate(dh.date.annee, dh.date.mois, dh.date.jour);
			millis = dh.millis;
		} else if (source instanceof WDDate) {
			date.setValeur(source);
			millis = 0;
		} else {
			setValeur(source.getDateHeure());
		}
	}

	@Override
	public void setValeur(String valeur) {
		// Only the digits count: the first 8 give the date and the rest the time. For example,
		// "2024-01-31 10:30" becomes "202401311030", a date of 20240131 and a time read from
		// "1030". With fewer than 8 digits the date is empty.
		String c = valeur == null ? "" : valeur.replaceAll("[^0-9]", "");
		date.setValeur(c);
		millis = c.length() > 8 ? WDHeure.lireHeure(c.substring(8)) : 0;
	}

	@Override
	public void razVariable() {
		date.setDate(0, 0, 0);
		millis = 0;
	}

	@Override
	public WDObjet getClone() {
		// The constructor copies both parts, so the clone shares no state.
		WDDateHeure copie = new WDDateHeure(date, getPartieHeure());
		return copie;
	}

	@Override
	protected double asDouble(WDObjet autre) {
		WDObjet source = autre.getValeur();
		if (source.isNull()) {
			return 1;
		}
		// Values that are not date-times compare through getDateHeure, so a WDDate compares as its
		// day followed by nine zeros.
		String b = source instanceof WDDateHeure ? source.getString() : source.getDateHeure();
		return getString().compareTo(b);
	}

	public static final ObjectCreator<WDDateHeure> CREATOR = new WDDateHeureAllocator();

	/** The date-time in milliseconds since 1970 (in the device's time zone). */
	public long getMillis() {
		return toMillis(java.util.Calendar.getInstance());
	}

	/** = getHeure(): the time part, HHMMSSmmm. */
	public String getTimeString() {
		return getHeure();
	}

	/** Moves the date-time by a number of hours (the day changes when it must). */
	public void addHours(int heures) {
		java.util.Calendar calendrier = java.util.Calendar.getInstance();
		// Goes through the Calendar so the day rolls over, for example 23:00 plus 2 hours gives
		// 01:00 the next day; the minutes, seconds and milliseconds are kept by setHour.
		calendrier.setTimeInMillis(toMillis(calendrier) + heures * 3600000L);
		setYear(calendrier.get(java.util.Calendar.YEAR));
		setMonth(calendrier.get(java.util.Calendar.MONTH) + 1);
		setDay(calendrier.get(java.util.Calendar.DAY_OF_MONTH));
		setHour(calendrier.get(java.util.Calendar.HOUR_OF_DAY));
	}

	/** The moment of a day of a calendar and a time of day. */
	public WDDateHeure(fr.pcsoft.wdjava.core.utils.PackedDate jour, fr.pcsoft.wdjava.core.utils.TimeOfDay heure) {
		this(jour.toDateString(), heure.toTimeString());
	}

	public void setMilliSeconde(int milliseconde) {
		// Replaces only the millisecond field.
		millis = millis - getMilliseconde() + milliseconde;
	}
}
