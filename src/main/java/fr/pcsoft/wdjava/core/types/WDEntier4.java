/*
 * Holds an int and passes the stored value through borner, which here keeps the low 32 bits and
 * which the 1- and 2-byte integers override to narrow further. The numeric and text constructors
 * and setters convert their input to a long first and then call borner, so an out-of-range value
 * wraps instead of failing: 4294967297 stores 1.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * WLangage integer on 4 bytes (and the base of the 1- and 2-byte integers, which narrow the value they store).
 */
public class WDEntier4 extends WDType implements NumericValue {

	protected int valeur;

	public WDEntier4() {
	}

	public WDEntier4(int valeur) {
		// borner dispatches to the subclass's override, so new WDEntier1(300) stores 44.
		this.valeur = borner(valeur);
	}

	public WDEntier4(long valeur) {
		this.valeur = borner(valeur);
	}

	public WDEntier4(String valeur) {
		setValeur(valeur);
	}

	public WDEntier4(WDObjet valeur) {
		setValeur(valeur);
	}

	/** The stored form of a value (integers on fewer bytes narrow it). */
	protected int borner(long valeur) {
		return (int) valeur;
	}

	@Override
	public int getTypeVar() {
		return 4;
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
		return valeur;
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
		this.valeur = borner(valeur.getValeur().getLong());
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = borner(valeur);
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = borner(valeur);
	}

	@Override
	public void setValeur(double valeur) {
		// The double is truncated toward zero before narrowing: 3.9 gives 3 and -3.9 gives -3.
		this.valeur = borner((long) valeur);
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur ? 1 : 0;
	}

	@Override
	public void setValeur(String valeur) {
		// The text is parsed as a long, then narrowed like any other value.
		this.valeur = borner(fr.pcsoft.wdjava.core.ValueConverter.parseLenientLong(valeur));
	}

	@Override
	public void razVariable() {
		valeur = 0;
	}

	/** The whole part of a real. */
	public WDEntier4(double valeur) {
		// Goes through the long constructor, so the whole part is narrowed by borner too.
		this((long) valeur);
	}

	/** 1 for true, 0 for false. */
	public WDEntier4(boolean valeur) {
		this(valeur ? 1 : 0);
	}
}
