/*
 * A procedure variable holds a name and, optionally, the object that runs it; getString returns
 * the name. Assigning text or resetting clears the object, while copying from another procedure
 * variable takes both.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * WLangage procedure variable: designates a procedure by its name (as text) or by the object that runs it.
 */
public class WDProcedure extends WDType {

	private String nom = "";
	private Object procedure = null;

	public WDProcedure() {
	}

	public WDProcedure(String nom) {
		// A null name is stored as empty text.
		this.nom = nom != null ? nom : "";
	}

	public WDProcedure(Object procedure) {
		this.procedure = procedure;
		// The name is the object's toString.
		this.nom = procedure != null ? procedure.toString() : "";
	}

	@Override
	public int getTypeVar() {
		return 61;
	}

	@Override
	public String getString() {
		return nom;
	}

	@Override
	public WDProcedure getProcedure() {
		return this;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// checkType gives null for a value that is not a procedure; that value's text then becomes
		// the name.
		WDProcedure source = valeur.getValeur().checkType(WDProcedure.class);
		if (source != null) {
			nom = source.nom;
			procedure = source.procedure;
		} else {
			setValeur(valeur.getString());
		}
	}

	@Override
	public void setValeur(String valeur) {
		nom = valeur != null ? valeur : "";
		procedure = null;
	}

	@Override
	public void razVariable() {
		nom = "";
		procedure = null;
	}

	public static final ObjectCreator<WDProcedure> CREATOR = new WDProcedureAllocator();
}
