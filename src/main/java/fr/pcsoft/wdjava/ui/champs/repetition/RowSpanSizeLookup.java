/*
 * Gives each adapter position its grid span. When no rows are built or the item is full-width, the
 * span is the full span count. Otherwise it is the width stored for the item in its row, converted
 * by the zone.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.support.v7.widget.GridLayoutManager;

/**
 * Taille des cellules selon les lignes calculées par {@link ZRLayoutManager}
 *
 */
class RowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final ZRLayoutManager layoutManager;

	@Override
	public int getSpanSize(int _position) {
		int iGridWidth = 0;
		
		if( this.layoutManager.rows.isEmpty() || this.layoutManager.zoneRepetee.getAdapter().isFullWidthItem(_position) ) {
			iGridWidth = this.layoutManager.getSpanCount();
		}
		else {
			// Example: with rows of 3 and 2 items, position 4 lands at index 1 of the second row.
			// A position past all rows keeps width 0 before conversion.
			int iCurRow = 0, iLen = this.layoutManager.rows.size(), iRowLen, nPosLocal = _position;
			for( ;iCurRow<iLen; iCurRow++ ) {
				IndexedItemList rl = this.layoutManager.rows.get(iCurRow);
				iRowLen = rl.size();
				if(nPosLocal>=0 && nPosLocal<iRowLen ) {
					iGridWidth = rl.getPrimaryIndex(nPosLocal);
					break;
				}
				nPosLocal -= iRowLen;
			}
			iGridWidth = this.layoutManager.zoneRepetee.computeSpanSize(iGridWidth);
		}

		return iGridWidth;
	}
	
	RowSpanSizeLookup(ZRLayoutManager _layoutManager) {
		super();
		this.layoutManager = _layoutManager;
	}
	
}
