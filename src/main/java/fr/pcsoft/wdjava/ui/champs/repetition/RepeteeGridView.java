package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

/**
* GridView associée au répétée qui intercepte certains événements tactiles.<br>
* De plus, elle commute l'affichage en fonction de l'état sélectionné ou non.
*/
/* package */class RepeteeGridView extends GridView {
	final WDZoneRepetee repetee;

	RepeteeGridView(WDZoneRepetee repetee, Context context) {
		super( context );
		this.repetee = repetee;
	}

	@Override
	public void draw(Canvas canvas) {
		// On commute le renderer en mode désélectionné
		repetee.renderer.onDeselect();

		super.draw( canvas );
	}

	/**
	 * Swipe/click management
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the zone consumes the touch, the grid never sees it, so neither scrolling nor item
		// clicks happen.
		if (WDZoneRepetee.onZoneTouch( repetee, ev )) {
			return true;
		}

		return super.dispatchTouchEvent( ev );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This builds an EXACTLY spec that is as wide as all cells in one row, for example 120 × 5
		// = 600. Adding the mode is the same as OR-ing it, provided the width fits in the size
		// bits.
		final int	width	= MeasureSpec.EXACTLY + (repetee.itemWidth * repetee.getItemCount());

		super.onMeasure( width, heightMeasureSpec );
	}

} // RepeteeGridView
