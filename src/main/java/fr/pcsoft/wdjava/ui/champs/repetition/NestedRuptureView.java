/*
 * A rupture view nested in a ListRepetitionView. Its rupture index is the host view's current
 * position, and its renderer is the host's renderer cast to RuptureRenderer.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class NestedRuptureView extends AbstractRuptureView {
    @Override
    public int getRuptureIndex() {
        return this.repetitionView.position;
    }

    final ListRepetitionView repetitionView;

    NestedRuptureView(ListRepetitionView entityView, Context context, WDRuptureZR rupture) {
        super((RuptureRenderer) entityView.getRenderer(), context, rupture);
        this.repetitionView = entityView;
    }


}
