package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Marker held by a variable that is declared but not allocated yet (compared by identity with {@link #ref}).
 * Reading or writing it is an error.
 */
public final class WDVarNonAllouee extends WDObjet {

	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee() {
	}

	@Override
	public WDObjet getValeur() {
		throw new WDException("Variable non allouée");
	}

	@Override
	public boolean isAllloue() {
		return false;
	}

	@Override
	public String getNomType() {
		return "";
	}

	@Override
	public WDObjet getClone() {
		return this;
	}
}
