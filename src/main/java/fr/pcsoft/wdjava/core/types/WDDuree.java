/*
 * Holds a signed duration as a count of milliseconds. Text is read and written as HHMMSSCCC with
 * an optional leading minus, and the hours can run past two digits. String sources are parsed from
 * that text; other sources give their getDuree. Arithmetic and comparisons work on the raw
 * millisecond counts.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage duration, in milliseconds. Its text is "HHMMSSCCC" (hours not bounded); as a number it is milliseconds.
 */
public class WDDuree extends WDType implements DateConstants {

	protected long millis;

	public WDDuree() {
	}

	public WDDuree(long millis) {
		this.millis = millis;
	}

	public WDDuree(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 27;
	}

	/** The duration in the given unit. */
	public double toUnit(TimeUnit2 unite) {
		return (double) millis / unite.toMillis();
	}

	/** The duration as text: "HHMMSSCCC", with a minus sign when negative. */
	public String toDurationString() {
		long m = Math.abs(millis);
		// Example: -3,723,004 ms gives 1 hour, 2 minutes, 3 seconds and 4 ms, so "-010203004";
		// hours of 100 or more print in full.
		return (millis < 0 ? "-" : "") + String.format("%02d%02d%02d%03d", m / 3600000L, (m / 60000L) % 60, (m / 1000L) % 60, m % 1000L);
	}

	@Override
	public long getTime() {
		return millis;
	}

	@Override
	public long getDuree() {
		return millis;
	}

	@Override
	public String getString() {
		return toDurationString();
	}

	@Override
	public long getLong() {
		return millis;
	}

	@Override
	public int getInt() {
		return (int) millis;
	}

	@Override
	public double getDouble() {
		return millis;
	}

	@Override
	public Object getJSONValue() {
		return millis;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDObjet source = valeur.getValeur();
		if (source.isChaine()) {
			setValeur(source.getString());
		} else {
			millis = source.getDuree();
		}
	}

	@Override
	public void setValeur(String valeur) {
		String v = valeur == null ? "" : valeur.trim();
		boolean negatif = v.startsWith("-");
		long m = WDHeure.lireHeure(negatif ? v.substring(1) : v);
		String c = v.replaceAll("[^0-9]", "");
		// Beyond 9 digits, all but the last 7 are hours and the last 7, prefixed "00", are read as
		// MMSSCCC. For example, "1000000000" gives 100 hours, or 360,000,000 ms.
		if (c.length() > 9) {
			// more than 99 hours: the hours take the leading digits
			long h = Long.parseLong(c.substring(0, c.length() - 7));
			m = h * 3600000L + WDHeure.lireHeure("00" + c.substring(c.length() - 7));
		}
		millis = negatif ? -m : m;
	}

	@Override
	public void setValeur(int valeur) {
		millis = valeur;
	}

	@Override
	public void setValeur(long valeur) {
		millis = valeur;
	}

	@Override
	public void razVariable() {
		millis = 0;
	}

	@Override
	protected double asDouble(WDObjet autre) {
		WDObjet source = autre.getValeur();
		// Gives -1, 0 or 1.
		return Long.compare(millis, source instanceof WDDuree ? ((WDDuree) source).millis : source.getDuree());
	}

	@Override
	public WDType opPlus(WDObjet autre) {
		return new WDDuree(millis + autre.getValeur().getDuree());
	}

	@Override
	public WDObjet opMoins(WDObjet autre) {
		return new WDDuree(millis - autre.getValeur().getDuree());
	}

	public static final ObjectCreator<WDDuree> CREATOR = new WDDureeAllocator();
}
