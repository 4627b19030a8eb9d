package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ExecutionElement;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * One entry of the call context's stack: a runtime function or an event being run, with the control whose event it
 * is (null for a function) and the event's number.
 */
public final class ExecutionFrame {

	private final String nom;
	private final ObjetFils objet;
	private final int traitement;
	private final ExecutionElement element;

	ExecutionFrame(String nom, ObjetFils objet, int traitement, ExecutionElement element) {
		this.nom = nom;
		this.objet = objet;
		this.traitement = traitement;
		this.element = element;
	}

	public String getNom() {
		return nom;
	}

	/** The control (or window) whose event runs, or null. */
	public ObjetFils getObjet() {
		return objet;
	}

	public int getTraitement() {
		return traitement;
	}

	public ExecutionElement getElement() {
		return element;
	}

	public int getNumEvenement() {
		return getTraitement();
	}
}
