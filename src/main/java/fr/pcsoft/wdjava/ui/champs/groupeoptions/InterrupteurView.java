/*
 * Layout of a WDInterrupteur that paints the owner's fond before its children, but only when the
 * view has no Android background of its own.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

class InterrupteurView extends ChampAbsoluteLayout
{

	final WDInterrupteur owner;

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if (getBackground() == null && owner.fond != null)
			owner.fond.dessiner(canvas, this, null);
		super.dispatchDraw(canvas);
	}

	InterrupteurView(WDInterrupteur pHost, Context pContext)
	{
		super(pContext);
		owner = pHost;
	}
}
