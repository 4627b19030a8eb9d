/*
 * Holds a WLangage boolean: every numeric read goes through getInt, giving 1 or 0, its text is "1"
 * or "0", and its JSON value is the boolean itself; numeric writes treat any nonzero value as
 * true.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.math.BigDecimal;

/**
 * WLangage boolean. As a number it is 1 or 0.
 */
public class WDBooleen extends WDType {

	protected boolean valeur;

	public WDBooleen() {
	}

	public WDBooleen(boolean valeur) {
		this.valeur = valeur;
	}

	public WDBooleen(String valeur) {
		setValeur(valeur);
	}

	public WDBooleen(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 1;
	}

	@Override
	public boolean isBooleen() {
		return true;
	}

	@Override
	public boolean getBoolean() {
		return valeur;
	}

	@Override
	public int getInt() {
		return valeur ? 1 : 0;
	}

	@Override
	public long getLong() {
		return getInt();
	}

	@Override
	public double getDouble() {
		return getInt();
	}

	@Override
	public BigDecimal getBigDecimal() {
		return BigDecimal.valueOf(getInt());
	}

	@Override
	public String getString() {
		return valeur ? "1" : "0";
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Takes the boolean of getValeur() rather than of the argument itself, so the value the
		// argument holds decides.
		this.valeur = valeur.getValeur().getBoolean();
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(double valeur) {
		// 0.0 and -0.0 give false; 0.5 and NaN give true.
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = ValueConverter.parseBoolean(valeur);
	}

	@Override
	public void razVariable() {
		valeur = false;
	}

	@Override
	public WDType opPlus(WDObjet autre) {
		// Adds as a WDEntier4 holding 1 or 0, so true plus 2 is computed from 1 and 2.
		return calculer(new WDEntier4(getInt()), '+', autre);
	}

	public static final ObjectCreator<WDBooleen> CREATOR = new WDBooleenAllocator();
}
