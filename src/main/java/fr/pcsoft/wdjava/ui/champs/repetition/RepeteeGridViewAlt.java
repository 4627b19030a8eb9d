package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

/**
* GridView associée au répétée qui intercepte certains événements tactiles.<br>
* De plus, elle commute l'affichage en fonction de l'état sélectionné ou non.
*/
class RepeteeGridViewAlt extends GridView {
	/**
	 * Same as RepeteeGridView, but without the onMeasure override, so the width follows the
	 * parent's measure spec.
	 */
	final WDZoneRepetee repetee;

	RepeteeGridViewAlt(WDZoneRepetee repetee, Context context) {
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
		if (WDZoneRepetee.onZoneTouch( repetee, ev )) {
			return true;
		}

		return super.dispatchTouchEvent( ev );
	}

}
