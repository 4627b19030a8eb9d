/*
 * Absolute-layout view for one cell of a layout field; it keeps the WDCellule it belongs to, and
 * reset has an empty body.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

public final class CellView extends ChampAbsoluteLayout {

    final WDCellule cellule;

    public CellView(WDCellule cellule, Context context) {
        super(context);
        this.cellule = cellule;
    }

    public final void reset() {

    }
}
