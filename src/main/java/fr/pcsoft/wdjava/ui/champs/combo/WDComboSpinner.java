/*
 * Spinner that draws the combo's frames around its content and attaches the data adapter before
 * opening. dispatchDraw paints backgroundFrame when the view has no background of its own, then
 * the children, then the arrow button when buttonFrame is set. A button-style background frame
 * suppresses that separate button.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import fr.pcsoft.wdjava.ui.cadre.CadreStyleBouton;
import fr.pcsoft.wdjava.ui.champs.ComboListAdapter;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;

class WDComboSpinner
        extends Spinner
{
	final WDCombo combo;
	WDComboSpinner(WDCombo combo,Context context,int mode)
	{
		super(context,mode);
		this.combo = combo;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		boolean drawButton		= combo.buttonFrame!=null;
		if(getBackground()==null
		&& combo.backgroundFrame!=null)
		{
			combo.backgroundFrame.drawBackground(canvas,this,null);
			if(combo.backgroundFrame instanceof CadreStyleBouton)
				drawButton	= false;
		}
		super.dispatchDraw(canvas);
		if(drawButton)
		{
			// For example, a 300x100 view with a 44 px area, a 2 px border and a 24 px icon gives
			// a button at x=254, y=2, height 96. The arrow then goes at x=264 (254+ceil(20/2)) and
			// y=38 (2+ceil(72/2)).
			int width	= WDCombo.arrowAreaWidth;
			int height	= getHeight();
			int x		= getWidth()-width;
			int y		= 0;

			if(combo.backgroundFrame!=null)
			{
				final int border	= combo.backgroundFrame.getBorderWidth();
					x		-= border;
				y		+= border;
				height	-= (border*2);
			}

			combo.buttonFrame.draw(canvas,x,y,width,height,null);
			x	+= (int)Math.ceil((width - WDCombo.arrowIconSize) / 2.0);
			y	+= (int)Math.ceil((height - WDCombo.arrowIconSize) / 2.0);
			if(combo.arrowPaint==null)
				combo.arrowPaint	= new Paint();
			ComposantLayout.drawArrow(canvas,x,y,WDCombo.arrowIconSize,2,combo.buttonColor,combo.arrowPaint);
		}
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		super.onClick(dialog,which);
	}

	@Override
	public boolean performClick()
	{
		SpinnerAdapter adapter	= getAdapter();
		// The adapter is attached only when the combo has a source and uses a ComboListAdapter;
		// otherwise the click proceeds as usual.
		if(combo.source!=null
		&& adapter instanceof ComboListAdapter)
		{
			ComboListAdapter ca	= (ComboListAdapter)adapter;
			ca.attach(combo);
		}
		return super.performClick();
	}
}
