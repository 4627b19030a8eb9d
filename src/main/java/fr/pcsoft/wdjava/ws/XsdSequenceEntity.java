package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDefinition;

/**
 * Cette classe représente une séquence.<br>
 * On peut lui affecter une collection de valeurs.
 *
 */
abstract class XsdSequenceEntity extends WDWSEntiteXSD implements ObjetCollection, IWDParcoursCreator
{
	XsdSequenceEntity(DocumentWSDL doc, ElementDefinition elt)
	{
		super(doc, elt);
	}

	public abstract void setCollection(ObjetCollection collection);

	/** An occurrence (from 0), or null: the occurrence the sequence reads (lireElement). */
	@Override
	public WDObjet getElementAt(long indice)
	{
		return lireElement(indice);
	}

	/** The variable of a FOR EACH loop: an occurrence. */
	@Override
	public WDObjet getVariable()
	{
		return creerElement();
	}

	// The WL collection functions (Ajoute, Supprime, Trie...) on the sequence's occurrences

	/** A new occurrence (not added). */
	public abstract WDObjet creerElement();

	/** @return the number of occurrences after the addition */
	public abstract int ajouter(WDObjet valeur, int indice);

	public abstract int ajouterValeurs(WDObjet... valeurs);

	public abstract int insererValeurs(int indice, WDObjet[] valeurs);

	public abstract void inserer(WDObjet valeur, WDObjet collection, int indice);

	public abstract void supprimer(WDObjet valeur);

	public abstract void supprimerPlage(int indice, int nbElements);

	public abstract void vider();

	public abstract void deplacer(int indice1, int indice2);

	public abstract void trier(int options, WDCallback2 procedure);

	public abstract void inverser();

	public abstract void melanger();

	public abstract int chercher(WDObjet element);

	public abstract int parcourir(WDCallback2 procedure, int debut, int nombre, WDObjet[] parametres);

	public abstract void affecterElement(WDObjet element, WDObjet... indices);

	/** The class of the occurrences. */
	public abstract Class getElementClass();

	/** All the occurrences are of one type (getTypeWLElement). */
	public abstract boolean isHomogene();

	public abstract int getTypeWLElement();
}
