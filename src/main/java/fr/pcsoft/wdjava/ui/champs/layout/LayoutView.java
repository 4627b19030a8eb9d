/*
 * LinearLayout that holds a layout field's cell views and paints the field's border underneath
 * them. setCadre stores the border and pads the view by its width, dispatchDraw paints it before
 * the children, and clearCadre drops it when the field is released.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;

public final class LayoutView extends LinearLayout {

    final WDChampDisposition disposition;

    private BorderSnapshot cadre = null;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting the border before the children lets the cells draw over it.
        if(cadre!=null) {
            // dessine le cadre avant les cellules
            cadre.draw(canvas,this,null);
        }
        super.dispatchDraw(canvas);
    }

    public LayoutView(WDChampDisposition cDisposition,Context context) {
        super(context);
        disposition = cDisposition;
    }

    public final void setCadre(BorderSnapshot cadre) {
        // A positive border width becomes equal padding on all four sides so the cells stay inside
        // the frame; a null border or a zero width leaves the padding as it was.
        if(cadre!=null) {
            final int b = cadre.getBorderWidth();
            if(b>0) {
                setPadding(b, b, b, b);
            }
        }
        this.cadre = cadre;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    public void clearCadre() {
        cadre = null;
    }
}
