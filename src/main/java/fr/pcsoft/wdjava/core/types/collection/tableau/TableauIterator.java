/*
 * Walks an array's elements in order, by a position counted from 0 across all its rows.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Iterator;
import java.util.NoSuchElementException;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Goes through the elements of an array in order.
 */
public class TableauIterator implements Iterator<WDObjet> {

	private final TableauBase tableau;
	private long position = 0;

	public TableauIterator(TableauBase tableau) {
		this.tableau = tableau;
	}

	@Override
	public boolean hasNext() {
		// The count is read again on each call, so adding or removing elements during the walk
		// moves where it stops.
		return position < tableau.getNbElements();
	}

	@Override
	public WDObjet next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return tableau.getElementAt(position++);
	}
}
