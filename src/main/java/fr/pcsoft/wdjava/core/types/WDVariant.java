package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage variant: holds a value of any type, taken by copy; Null when empty.
 */
public class WDVariant extends WDObjet {

	private WDObjet valeur = null;

	public WDVariant() {
	}

	public WDVariant(WDObjet valeur) {
		setValeur(valeur);
	}

	/** The value held, or Null. */
	public WDObjet get() {
		return valeur != null ? valeur : WDObjet.NULL;
	}

	@Override
	public WDObjet getValeur() {
		return get();
	}

	@Override
	public String getNomType() {
		return valeur != null ? valeur.getNomType() : "Variant";
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDObjet source = valeur != null ? valeur.getValeur() : null;
		this.valeur = source == null || source.isNull() ? null : source.getClone();
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = new WDChaine(valeur);
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = new WDEntier4(valeur);
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = new WDEntier8(valeur);
	}

	@Override
	public void setValeur(double valeur) {
		this.valeur = new WDReel(valeur);
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = new WDBooleen(valeur);
	}

	@Override
	public void razVariable() {
		valeur = null;
	}

	@Override
	public void release() {
		valeur = null;
	}

	@Override
	public WDObjet getClone() {
		WDVariant copie = new WDVariant();
		copie.valeur = valeur != null ? valeur.getClone() : null;
		return copie;
	}

	public static final ObjectCreator<WDVariant> CREATOR = new WDVariantAllocator();
}
