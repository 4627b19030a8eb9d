/*
 * Wraps one dashboard item in a framed grid cell. The cell reserves a margin equal to the thicker
 * of the normal and edit borders, and draws whichever border matches the layout's focus state.
 * Whenever layout moves or resizes the cell, it writes its grid column, row and spans back into
 * the item. It also records where the last press landed, and can start a drag of itself from a
 * given origin, hiding itself while the drag runs.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

public final class DashboardCell extends FrameLayout implements View.OnTouchListener {

    // Owner, last touch position and border margin
    final DashboardLayout layout;
    /**
     * Position of the most recent ACTION_DOWN in this cell's own coordinates, truncated to int; 0
     * until the first press.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int margin = 0;

    // State
    private DashboardItem item;

    public final DashboardItem getItem() {
        return item;
    }

    public final int getTouchX() {
        return touchX;
    }

    public final int getTouchY() {
        return touchY;
    }

    public final int getMargin() {
        return margin;
    }

    public void startItemDrag(int originX, int originY) {
        // A drag needs bit 1 or bit 2 of the layout's visibilityMode. setFocusState sets that mode
        // to 0 when focus is lost, so an unfocused dashboard never starts a drag here.
        if ((layout.visibilityMode & 1) == 0 && (layout.visibilityMode & 2) == 0) {
            return;
        }

        WidgetDragShadow shadowBuilder = new WidgetDragShadow(this, this, originX, originY);
        // The drag's local state object carries the origin passed in; startDrag gets no clip data,
        // only this state and the shadow.
        ViewLayoutBackup backup = new ViewLayoutBackup(this);
        backup.restoreLayoutParams = originX;
        backup.columnOffset = originY;

        this.startDrag(null, shadowBuilder, backup, 0);
        // Set to GONE after the drag has begun, so the cell is no longer seen and also stops
        // taking part in layout.
        this.setVisibility(View.GONE);
    }

    public DashboardCell(DashboardLayout parent, Context context, DashboardItem dashboardItem) {
        super(context);

        layout = parent;
        item = dashboardItem;

        // A ViewGroup skips onDraw unless told otherwise, and onDraw is where the border is
        // painted.
        this.setWillNotDraw(false);
        this.setOnTouchListener(this);

        BorderSnapshot normalBorder = layout.champ.getNormalCadre();
        BorderSnapshot editBorder = layout.champ.getEditionCadre();
        // Taking the thicker border keeps the cell's inner area the same size when the layout
        // switches between normal and edit borders; thicknesses 2 and 5 give a margin of 5.
        margin = Math.max(normalBorder.getThickness(), editBorder.getThickness());
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Converted child params get the margin on all four sides, so the child stays clear of the
        // border; with margin 0 they stay as the superclass built them.
        LayoutParams params = (LayoutParams) super.generateLayoutParams(layoutParams);
        if (margin != 0) {
            params.setMargins(margin, margin, margin, margin);
        }
        return params;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default child params fill the cell (-1 is MATCH_PARENT), less the margin.
        LayoutParams params = new LayoutParams(-1, -1);
        if (margin != 0) {
            params.setMargins(margin, margin, margin, margin);
        }
        return params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BorderSnapshot border = (layout.focused ? layout.champ.getEditionCadre() : layout.champ.getNormalCadre());
        if (border != null) {
            // A border thinner than the margin is drawn on the hit rectangle shrunk by the
            // difference: margin 5 and thickness 2 inset it by 3 on each side. layout.hitRect is a
            // shared rectangle overwritten on every draw.
            if (border.getThickness() < margin) {
                this.getHitRect(layout.hitRect);
                int inset = margin - border.getThickness();
                layout.hitRect.inset(inset, inset);
                border.drawInRect(canvas, layout.hitRect, null);
            } else {
                border.drawOnView(canvas, this, null);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only when the bounds changed are the grid params copied into the item, so the item
        // follows where the grid actually put the cell; the cast needs the cell to carry
        // GridLayoutParams.
        if (changed) {
            GridLayoutParams params = (GridLayoutParams) getLayoutParams();
            item.setPosition(params.getColumn(), params.getRow());
            item.setSize(params.getColumnSpan(), params.getRowSpan());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
        }
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        return false;
    }

    public final void clearItem() {
        if (item != null) {
            item.clearData();
        }
    }

    public final WDChampTDB getChamp() {
        return layout.champ;
    }
}
