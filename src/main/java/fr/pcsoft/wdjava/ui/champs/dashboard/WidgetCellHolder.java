/*
 * Pairs a cell view with the kind of grid change applied to it (add, remove, move or resize), plus
 * optional lists of layout parameters and views.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class WidgetCellHolder {
    static final int TYPE_MOVE = 3;
    static final int TYPE_ADD = 1;
    static final int TYPE_REMOVE = 2;
    static final int TYPE_RESIZE = 4;
    View view;
    int type;
    /**
     * Both lists stay null until a caller fills them.
     */
    List<GridLayoutParams> layoutParams = null;
    List<View> views = null;

    public WidgetCellHolder(View view, int type) {
        this.view = view;
        this.type = type;
    }
}
