/*
 * Contract for a list whose elements are read, inserted and removed by rank or by object, sorted
 * with a supplied Comparator, and inserted with an optional extra flag.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

// Liste d'éléments accessibles par rang.
public interface IndexedList
{
	public int size();

	public int indexOf(Object p_objet);

	public Object get(int p_rang);

	public void add(Object p_objet, int p_rang);

	public void add(Object p_objet, int p_rang, boolean p_nonError);

	public void sort(Comparator p_comp);

	public void clear();

	public void removeAt(int p_rang);

	public void remove(Object p_objet);
}
