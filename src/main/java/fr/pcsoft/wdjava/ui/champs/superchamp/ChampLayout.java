/*
 * Child-holding view of a WDSuperChamp that never measures smaller than its layout params and
 * paints the super-champ's background under its children.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampViewGroup;

class ChampLayout extends ChampViewGroup {
    final WDSuperChamp superChamp;

    ChampLayout(WDSuperChamp superChamp, Context context) {
        super(context);
        this.superChamp = superChamp;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The zero specs are UNSPECIFIED, so each child takes its own size; the view keeps the
        // larger of the parent's offered size and its layout params size.
        measureChildren(0, 0);
        LayoutParams llp = getLayoutParams();
        setMeasuredDimension(Math.max(MeasureSpec.getSize(widthSpec), llp.width),
                Math.max(MeasureSpec.getSize(heightSpec), llp.height));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (superChamp.dessinateurFond != null) {
            superChamp.dessinateurFond.dessiner(canvas, this, null);
        }
        super.dispatchDraw(canvas);
    }
}
