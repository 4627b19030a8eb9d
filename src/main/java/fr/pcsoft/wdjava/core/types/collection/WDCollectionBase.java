package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;

/**
 * A collection of elements of one type, indexed from 0 (ObjetCollection) and from 1 in WLangage, that a FOR EACH
 * loop can walk: the operations the generated code calls on an array-like property.
 */
public abstract class WDCollectionBase<T> extends WDObjet implements ObjetCollection, IWDParcoursCreator
{
	/** The class of the elements. */
	public abstract Class getWDClass();

	/** The WL type code of the elements. */
	public abstract int getTypeCode();

	public Class getElementClass()
	{
		return getWDClass();
	}

	public int getElementType()
	{
		return getTypeCode();
	}

	/** Adds a value at the end; returns its WL index. Bit 1 of the option: add by reference. */
	public abstract int writeValue(WDObjet valeur, int option);

	/** Writes the value at the WL index. */
	public abstract void setValue(WDObjet valeur, WDObjet indice, int option);

	/** Removes the element of the WL index; returns the new number of elements. */
	public abstract int removeAt(WDObjet indice);

	/** The element of the index from 0, or null. */
	public abstract WDObjet getItem(long indice);

	public abstract WDObjet getDefaultValue();

	public abstract WDObjet getNamedProperty(String nom, boolean creer);

	public abstract void deleteAll();

	public abstract void clearValue();

	public abstract void clear();

	public abstract void setIndexed(int indice, int valeur);

	public abstract void setIndexedRange(int debut, int fin);

	public abstract void setCallback(int option, WDCallback2 procedure);

	public abstract int invokeCallback(WDCallback2 procedure, int option1, int option2, WDObjet[] parametres);

	public abstract int callMethod(int methode, WDObjet[] parametres);

	public abstract boolean isValid();

	@Override
	public abstract long getSize();

	@Override
	public long getNbElements()
	{
		return getSize();
	}

	@Override
	public WDObjet getElementAt(long indice)
	{
		return getItem(indice);
	}

	@Override
	public WDObjet getVariable()
	{
		return getDefaultValue();
	}
}
