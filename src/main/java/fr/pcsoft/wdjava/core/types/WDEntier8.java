/*
 * Holds a long with no narrowing. Numbers and text are converted straight to long: doubles are
 * truncated toward zero and text is parsed with parseLenientLong. Reading the value through getInt
 * drops the high bits.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.math.BigDecimal;

/**
 * WLangage integer on 8 bytes.
 */
public class WDEntier8 extends WDType implements NumericValue {

	protected long valeur;

	public WDEntier8() {
	}

	public WDEntier8(long valeur) {
		this.valeur = valeur;
	}

	public WDEntier8(String valeur) {
		setValeur(valeur);
	}

	public WDEntier8(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 5;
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
		// Keeps the low 32 bits, for example 4294967297 gives 1.
		return (int) valeur;
	}

	@Override
	public long getLong() {
		return valeur;
	}

	@Override
	public double getDouble() {
		return valeur;
	}

	@Override
	public BigDecimal getBigDecimal() {
		return BigDecimal.valueOf(valeur);
	}

	@Override
	public boolean getBoolean() {
		return valeur != 0;
	}

	@Override
	public String getString() {
		return String.valueOf(valeur);
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getValeur().getLong();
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
		// The Java cast gives 0 for NaN and saturates at Long.MIN_VALUE or Long.MAX_VALUE when out
		// of range.
		this.valeur = (long) valeur;
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur ? 1 : 0;
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = ValueConverter.parseLenientLong(valeur);
	}

	@Override
	public void razVariable() {
		valeur = 0;
	}

	public static final ObjectCreator<WDEntier8> CREATOR = new WDEntier8Allocator();
}
