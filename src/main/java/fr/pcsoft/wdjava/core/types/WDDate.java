package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * WLangage date. Its text is "YYYYMMDD"; a new date is today's date; an empty date has no day ("").
 * Dates compare in calendar order, "+ n" adds n days and a date less a date is a number of days.
 */
public class WDDate extends WDType implements DateConstants {

	protected int annee, mois, jour;

	public WDDate() {
		LocalDate d = LocalDate.now();
		setDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
	}

	public WDDate(int annee, int mois, int jour) {
		setDate(annee, mois, jour);
	}

	public WDDate(String valeur) {
		setValeur(valeur);
	}

	public WDDate(WDObjet valeur) {
		setValeur(valeur);
	}

	public final void setDate(int annee, int mois, int jour) {
		this.annee = annee;
		this.mois = mois;
		this.jour = jour;
	}

	/** Reads "YYYYMMDD" (other characters between the digits are ignored); "" gives an empty date. */
	static int[] lireDate(String valeur) {
		String chiffres = valeur == null ? "" : valeur.replaceAll("[^0-9]", "");
		if (chiffres.length() < 8) {
			return new int[] { 0, 0, 0 };
		}
		return new int[] { Integer.parseInt(chiffres.substring(0, 4)), Integer.parseInt(chiffres.substring(4, 6)),
				Integer.parseInt(chiffres.substring(6, 8)) };
	}

	static String ecrireDate(int annee, int mois, int jour) {
		if (annee == 0 && mois == 0 && jour == 0) {
			return "";
		}
		return String.format("%04d%02d%02d", annee, mois, jour);
	}

	@Override
	public int getTypeVar() {
		return 24;
	}

	public int getYear() {
		return annee;
	}

	public int getMonth() {
		return mois;
	}

	public int getDay() {
		return jour;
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

	/** True when the date is a day of the calendar. */
	public boolean isValid() {
		return toLocalDate() != null;
	}

	LocalDate toLocalDate() {
		try {
			return LocalDate.of(annee, mois, jour);
		} catch (DateTimeException e) {
			return null;
		}
	}

	private void setLocalDate(LocalDate d) {
		setDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
	}

	/** Day of the week, 1 (Monday) to 7 (Sunday). */
	public int getDayOfWeek() {
		LocalDate d = toLocalDate();
		return d != null ? d.getDayOfWeek().getValue() : 0;
	}

	public void addDays(int jours) {
		LocalDate d = toLocalDate();
		if (d != null) {
			setLocalDate(d.plusDays(jours));
		}
	}

	public void addMonths(int nbMois) {
		LocalDate d = toLocalDate();
		if (d != null) {
			setLocalDate(d.plusMonths(nbMois));
		}
	}

	/** Milliseconds since 1970-01-01 at midnight, local time. */
	/** The date at midnight in the calendar's time zone, in milliseconds since 1970. */
	public long toMillis(java.util.Calendar calendrier) {
		calendrier.clear();
		calendrier.set(getAnnee(), getMois() - 1, getJour());
		return calendrier.getTimeInMillis();
	}

	public long toTicks() {
		LocalDate d = toLocalDate();
		return d != null ? d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() : 0L;
	}

	@Override
	public long getTime() {
		return toTicks();
	}

	@Override
	public String getString() {
		return ecrireDate(annee, mois, jour);
	}

	@Override
	public String getDate() {
		return getString();
	}

	@Override
	public String getDateHeure() {
		String date = getString();
		return date.isEmpty() ? "" : date + "000000000";
	}

	@Override
	public long getLong() {
		String s = getString();
		return s.isEmpty() ? 0 : Long.parseLong(s);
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
		WDObjet source = valeur.getValeur();
		if (source instanceof WDDate) {
			WDDate d = (WDDate) source;
			setDate(d.annee, d.mois, d.jour);
		} else {
			setValeur(source.getDate());
		}
	}

	@Override
	public void setValeur(String valeur) {
		int[] d = lireDate(valeur);
		setDate(d[0], d[1], d[2]);
	}

	@Override
	public void setValeur(int valeur) {
		setValeur(String.valueOf(valeur));
	}

	@Override
	public void setValeur(long valeur) {
		setValeur(String.valueOf(valeur));
	}

	@Override
	public void razVariable() {
		setDate(0, 0, 0);
	}

	/** Calendar order; an empty date is before every date. */
	@Override
	protected double asDouble(WDObjet autre) {
		WDObjet source = autre.getValeur();
		if (source.isNull()) {
			return 1;
		}
		return getString().compareTo(source.getDate().length() >= 8 ? source.getDate().substring(0, 8) : source.getDate());
	}

	/** date + n: the date n days later. */
	@Override
	public WDType opPlus(WDObjet autre) {
		WDDate r = new WDDate(annee, mois, jour);
		r.addDays(autre.getInt());
		return r;
	}

	/** date - n: n days earlier; date - date: the number of days between them. */
	@Override
	public WDObjet opMoins(WDObjet autre) {
		WDObjet source = autre.getValeur();
		if (source instanceof WDDate) {
			LocalDate a = toLocalDate(), b = ((WDDate) source).toLocalDate();
			return new WDEntier4(a != null && b != null ? (int) (a.toEpochDay() - b.toEpochDay()) : 0);
		}
		WDDate r = new WDDate(annee, mois, jour);
		r.addDays(-source.getInt());
		return r;
	}

	@Override
	public WDType opInc() {
		addDays(1);
		return this;
	}

	@Override
	public WDType opDec() {
		addDays(-1);
		return this;
	}

	public static final ObjectCreator<WDDate> CREATOR = new WDDateAllocator();

	/** The day of a calendar. */
	public final void setDate(fr.pcsoft.wdjava.core.utils.PackedDate jour) {
		setDate(jour.getYear(), jour.getMonth(), jour.getDay());
	}
}
