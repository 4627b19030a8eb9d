package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage variant: holds a value of any type, taken by copy; Null when empty. A variant can also hold members
 * (v.nom, as a JSON object) or elements (v[i] from 1, as a JSON array): reading one that does not exist creates it.
 */
public class WDVariant extends WDObjet {

	private WDObjet valeur = null;
	/** Members by name (without case), when the variant holds members. */
	private java.util.LinkedHashMap<String, WDVariant> membres = null;
	/** Elements, when the variant holds elements. */
	private java.util.ArrayList<WDVariant> elements = null;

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
		if (valeur == this) {
			return;
		}
		if (valeur instanceof WDVariant && valeur != this) {
			WDVariant copie = (WDVariant) valeur.getClone();
			this.valeur = copie.valeur;
			this.membres = copie.membres;
			this.elements = copie.elements;
			return;
		}
		WDObjet source = valeur != null ? valeur.getValeur() : null;
		razVariable();
		this.valeur = source == null || source.isNull() ? null : source.getClone();
	}

	/** The member of that name; the variant then holds members. */
	@Override
	public WDObjet get(String nom) {
		if (membres == null) {
			razVariable();
			membres = new java.util.LinkedHashMap<String, WDVariant>();
		}
		String cle = nom.toLowerCase(java.util.Locale.ROOT);
		WDVariant membre = membres.get(cle);
		if (membre == null) {
			membres.put(cle, membre = new WDVariant());
		}
		return membre;
	}

	/** The element at a position from 1; the variant then holds elements, as many as the position. */
	@Override
	public WDObjet get(int indice) {
		if (indice < 1) {
			throw new fr.pcsoft.wdjava.core.erreur.WDException(messageOperation("[" + indice + "]"));
		}
		if (elements == null) {
			razVariable();
			elements = new java.util.ArrayList<WDVariant>();
		}
		while (elements.size() < indice) {
			elements.add(new WDVariant());
		}
		return elements.get(indice - 1);
	}

	@Override
	public void setValeur(String valeur) {
		razVariable();
		this.valeur = new WDChaine(valeur);
	}

	@Override
	public void setValeur(int valeur) {
		razVariable();
		this.valeur = new WDEntier4(valeur);
	}

	@Override
	public void setValeur(long valeur) {
		razVariable();
		this.valeur = new WDEntier8(valeur);
	}

	@Override
	public void setValeur(double valeur) {
		razVariable();
		this.valeur = new WDReel(valeur);
	}

	@Override
	public void setValeur(boolean valeur) {
		razVariable();
		this.valeur = new WDBooleen(valeur);
	}

	@Override
	public void razVariable() {
		valeur = null;
		membres = null;
		elements = null;
	}

	@Override
	public void release() {
		razVariable();
	}

	@Override
	public WDObjet getClone() {
		WDVariant copie = new WDVariant();
		copie.valeur = valeur != null ? valeur.getClone() : null;
		if (membres != null) {
			copie.membres = new java.util.LinkedHashMap<String, WDVariant>();
			for (java.util.Map.Entry<String, WDVariant> m : membres.entrySet()) {
				copie.membres.put(m.getKey(), (WDVariant) m.getValue().getClone());
			}
		}
		if (elements != null) {
			copie.elements = new java.util.ArrayList<WDVariant>();
			for (WDVariant e : elements) {
				copie.elements.add((WDVariant) e.getClone());
			}
		}
		return copie;
	}

	public static final ObjectCreator<WDVariant> CREATOR = new WDVariantAllocator();
}
