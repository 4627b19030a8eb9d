/*
 * A rupture view placed inside a RuptureRowLayout. Its rupture index is read from the row layout's
 * ruptureRowIndexes at the slot nLiaisonIndex, or is -1 while that array is null.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class LiaisonRuptureView extends AbstractRuptureView {

    final RuptureRowLayout rowLayout;
    final int nLiaisonIndex;

    @Override
    protected int getRuptureIndex() {
        return this.rowLayout.ruptureRowIndexes != null ? this.rowLayout.ruptureRowIndexes[this.nLiaisonIndex] : -1;
    }

    LiaisonRuptureView(RuptureRowLayout rowLayout, Context context, WDRuptureZR rupture, int nLiaisonIndex) {
        super(rowLayout.owner, context, rupture);
        this.rowLayout = rowLayout;
        this.nLiaisonIndex = nLiaisonIndex;
    }
}
