/*
 * A real number stored as a Java double. Conversion to an integer truncates, and text goes through
 * ValueConverter in both directions. Arithmetic is done in WDType.calculer, which reads this value
 * with getDouble.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.math.BigDecimal;

/**
 * WLangage real (8-byte floating point).
 */
public class WDReel extends WDType implements NumericValue {

	protected double valeur;

	public WDReel() {
	}

	public WDReel(double valeur) {
		this.valeur = valeur;
	}

	public WDReel(String valeur) {
		setValeur(valeur);
	}

	public WDReel(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 12;
	}

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public boolean isZero() {
		return valeur == 0;
	}

	@Override
	public int getInt() {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values out of range
		// clamp to the int bounds and NaN gives 0.
		return (int) valeur;
	}

	@Override
	public long getLong() {
		return (long) valeur;
	}

	@Override
	public double getDouble() {
		return valeur;
	}

	@Override
	public BigDecimal getBigDecimal() {
		// Infinity and NaN have no BigDecimal form, so they give 0. Other values use the double's
		// shortest decimal text, so 0.1 gives 0.1.
		return Double.isInfinite(valeur) || Double.isNaN(valeur) ? BigDecimal.ZERO : BigDecimal.valueOf(valeur);
	}

	@Override
	public boolean getBoolean() {
		return valeur != 0;
	}

	/** The shortest decimal writing of the value, without exponent nor useless zeros ("0.1", "3"). */
	@Override
	public String getString() {
		return ValueConverter.doubleToString(valeur);
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// The source is unwrapped first, then read as a double whatever its type.
		this.valeur = valeur.getValeur().getDouble();
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(double valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur ? 1 : 0;
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = ValueConverter.parseLenientDouble(valeur);
	}

	@Override
	public void razVariable() {
		valeur = 0;
	}

	public static final ObjectCreator<WDReel> CREATOR = new WDReelAllocator();
}
