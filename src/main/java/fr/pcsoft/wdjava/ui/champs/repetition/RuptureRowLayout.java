/*
 * A sticky break header layout that builds one LiaisonRuptureView per break index. Whenever the
 * base class rebinds a header, it fills that header from a row and sets its expanded state.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class RuptureRowLayout extends StickyRuptureLayout {
	final RuptureRenderer owner;

	@Override
	public void createRows(Context context) {
		final int size = ruptureIndexes.length;

		for (int i = 0; i < size; i++) {
			// Each entry of ruptureIndexes selects a break link. The view gets that link's start
			// break and its position i in this layout.
			RuptureZRPair liaison = owner.controle.getLiaisonRuptureAt( ruptureIndexes[i] );
			WDRuptureZR r = liaison.getRuptureStart();

			// Les vues sont dessinées dans l'ordre inverse des index (voir getChildDrawingOrder)
			addView( new LiaisonRuptureView( this, getContext(), r, i ) );
		}
	}

	@Override
	protected void bindRow(RepetitionItem o, RuptureHeaderView v, int ruptureIndex) {
		((AbstractRuptureView) v).getContentView().bindItem( o, false );

		// The header is shown expanded unless the row marks this break as collapsed.
		v.setExpanded( !o.isRowCollapsed( ruptureIndex ) );
	}

	public RuptureRowLayout(RuptureRenderer r, Context context, int[] ruptureIndexes) {
		super( r, context, ruptureIndexes );
		this.owner = r; // Evite un cast
	}

}
