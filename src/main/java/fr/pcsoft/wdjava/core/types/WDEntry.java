package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.IWDKeyValue;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An element of a collection by name: a name and the value given to it (none until it is assigned).
 */
public class WDEntry extends WDObjet implements IWDKeyValue<String, WDObjet> {

	private final String cle;
	private WDObjet valeur;

	public WDEntry(String cle, WDObjet valeur) {
		this.cle = cle;
		this.valeur = valeur;
	}

	@Override
	public String getKey() {
		return cle;
	}

	@Override
	public WDObjet getValue() {
		return valeur;
	}

	@Override
	public boolean isSerializable() {
		return true;
	}

	@Override
	public boolean hasValue() {
		return valeur != null;
	}

	/** The value of the element (Null until one is assigned). */
	@Override
	public WDObjet getValeur() {
		return valeur != null ? valeur : WDObjet.NULL;
	}

	@Override
	public void setValeur(WDObjet nouvelle) {
		valeur = nouvelle.getValeur().getClone();
	}

	@Override
	public void razVariable() {
		valeur = null;
	}

	@Override
	public WDObjet getClone() {
		WDEntry copie = (WDEntry) super.getClone();
		copie.valeur = valeur != null ? valeur.getClone() : null;
		return copie;
	}
}
