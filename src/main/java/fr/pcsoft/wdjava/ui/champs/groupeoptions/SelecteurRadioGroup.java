/*
 * RadioGroup for a WDSelecteur that paints the selecteur's background behind its children when it
 * has no background drawable of its own, and sizes itself from its layout params.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RadioGroup;

class SelecteurRadioGroup extends RadioGroup
{

    final WDSelecteur selecteur;

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if(getBackground() == null && selecteur.backgroundPainter != null)
            selecteur.backgroundPainter.paint(canvas, this, null);
        super.dispatchDraw(canvas);
    }

    /**
     * The empty override means this group never positions its children.
     */
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        // The layout params must hold pixel sizes; MATCH_PARENT (-1) or WRAP_CONTENT (-2) would
        // become negative measured sizes.
        setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
    }

    SelecteurRadioGroup(WDSelecteur selecteur1, Context context)
    {
        super(context);
        selecteur = selecteur1;
    }
}
