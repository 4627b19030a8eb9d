/*
 * A list of repetition items that also holds two integer maps, primary and secondary, and a
 * current index. The maps are written by mapPrimary and mapSecondary and read back by index,
 * independently of the list's own contents.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.utils.IntDeque;

import java.util.ArrayList;

public final class IndexedItemList extends ArrayList<RepetitionItem> {
	private IntDeque primaryIndex = new IntDeque( 3 );
	private IntDeque secondaryIndex = new IntDeque( 3 );

	/**
	 * Starts at 0. Set and read only through the accessors, with no check against the list size.
	 */
	private int		currentIndex		= 0;

	public final int getSecondaryIndexAt(int index) {
		return secondaryIndex.get( index );
	}

	public final void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public final void mapPrimary(int index, int value) {
		primaryIndex.set( index, value );
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final int getPrimaryIndex(int index) {
		return primaryIndex.get( index );
	}

	public final void mapSecondary(int index, int value) {
		secondaryIndex.set( index, value );
	}

}
