/*
 * Holds an exact decimal in a BigDecimal. The constructors and every setter except the boolean one
 * pass their input through normaliser, which subclasses override to fix the scale. Text is read by
 * ValueConverter.parseNumber, with the lenient double reading as fallback, and is written without
 * trailing zeros or exponent.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.math.BigDecimal;

/**
 * WLangage numeric: an exact decimal number.
 */
public class WDNumerique extends WDType implements NumericValue {

	protected BigDecimal valeur = BigDecimal.ZERO;

	public WDNumerique() {
	}

	public WDNumerique(BigDecimal valeur) {
		// normaliser is called from constructors, so an override runs before the subclass's own
		// fields are set and must not depend on them.
		this.valeur = normaliser(valeur);
	}

	public WDNumerique(String valeur) {
		setValeur(valeur);
	}

	public WDNumerique(WDObjet valeur) {
		setValeur(valeur);
	}

	/** A numeric value built from its text ("12.50"). */
	public static WDNumerique creerValeur(String valeur) {
		return new WDNumerique(valeur);
	}

	/** The stored form of a value (the currency keeps 6 decimals). */
	protected BigDecimal normaliser(BigDecimal valeur) {
		return valeur;
	}

	@Override
	public int getTypeVar() {
		return 13;
	}

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public boolean isZero() {
		return valeur.signum() == 0;
	}

	@Override
	public int getInt() {
		return valeur.intValue();
	}

	@Override
	public long getLong() {
		return valeur.longValue();
	}

	@Override
	public double getDouble() {
		return valeur.doubleValue();
	}

	@Override
	public BigDecimal getBigDecimal() {
		return valeur;
	}

	@Override
	public boolean getBoolean() {
		return valeur.signum() != 0;
	}

	@Override
	public String getString() {
		// Stripping zeros can leave a negative scale, for example 1200.00 becomes 1.2E+3 with
		// scale -2. setScale(0) turns it back into 1200 before writing.
		BigDecimal v = valeur.stripTrailingZeros();
		return (v.scale() < 0 ? v.setScale(0) : v).toPlainString();
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = normaliser(getNombre(valeur));
	}

	@Override
	public void setValeur(BigDecimal valeur) {
		this.valeur = normaliser(valeur);
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = normaliser(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = normaliser(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(double valeur) {
		// BigDecimal.valueOf works from the double's shortest decimal text, so 0.1 is stored as
		// 0.1 and not as its binary expansion.
		this.valeur = normaliser(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(boolean valeur) {
		// Booleans are stored as 1 or 0 without going through normaliser.
		this.valeur = valeur ? BigDecimal.ONE : BigDecimal.ZERO;
	}

	@Override
	public void setValeur(String valeur) {
		BigDecimal nombre = ValueConverter.parseNumber(valeur);
		// When parseNumber gives null, the text is read by parseLenientDouble instead.
		this.valeur = normaliser(nombre != null ? nombre : BigDecimal.valueOf(ValueConverter.parseLenientDouble(valeur)));
	}

	@Override
	public void razVariable() {
		valeur = BigDecimal.ZERO;
	}

	public static final ObjectCreator<WDNumerique> CREATOR = new WDNumeriqueAllocator();

	public static WDNumerique creerValeur(BigDecimal valeur) {
		return new WDNumerique(valeur);
	}
}
