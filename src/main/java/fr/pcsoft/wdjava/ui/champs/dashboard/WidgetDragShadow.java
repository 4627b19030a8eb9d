/*
 * Drag shadow for a dashboard cell: it is sized to the cell, anchored at the given touch point,
 * and drawn with the field's edition frame under the view when one is set.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

class WidgetDragShadow extends View.DragShadowBuilder {

    final int nX,nY;
    final DashboardCell cell;

    WidgetDragShadow(final DashboardCell i_cell, final View i_view, final int i_x, final int i_y) {
        super(i_view);
        cell=i_cell;
        nX=i_x;
        nY=i_y;
    }

    /**
     * Negative touch offsets are clamped to 0, so (-5, 12) anchors at (0, 12).
     */
    @Override
    public void onProvideShadowMetrics(Point outShadowSize,Point outShadowTouchPoint) {
        outShadowSize.set(cell.getWidth(),cell.getHeight());
        outShadowTouchPoint.set(nX<0?0:nX,nY<0?0:nY);
    }

    /**
     * Reuses the layout's hitRect as the frame bounds, sized to the view, so the frame is drawn
     * first and the view paints over it.
     */
    @Override
    public void onDrawShadow(Canvas canvas) {
        BorderSnapshot cadre =cell.layout.champ.getEditionCadre();
        if(cadre!=null) {
            // Dessine le cadre d'édition puis la vue.
            View v=getView();
            if(v!=null) {
                cell.layout.hitRect.set(0,0,v.getWidth(),v.getHeight() );
                cadre.draw( canvas, cell.layout.hitRect , null);
                v.draw(canvas);
            }
        } else {
            super.onDrawShadow( canvas );
        }
    }
}
