package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.utils.BaseListView;

/**
* ListView associée au répétée qui intercepte certains événements tactiles.<br>
* De plus, elle commute l'affichage en fonction de l'état sélectionné ou non.
*/
/* package */class RepeteeListView extends BaseListView {
	final WDZoneRepetee repetee;

	/* package */RepeteeListView(WDZoneRepetee repetee, Context context) {
		super( context );
		this.repetee = repetee;
	}

	/**
	 * Pour les ruptures il y a des problèmes de rafraichissement des boutons dans les lignes sélectionnées
	 * En effet notre renderer ne sait pas gérer cet état
	 */
	@Override
	public void draw(Canvas canvas) {
		// The selection is only drawn outside touch mode, so there is nothing to fix up when touch
		// mode is active.
		if (repetee.isAvecRupture() && !isInTouchMode()) {
			// This converts the adapter position into an index among the visible children.
			int posSel = getSelectedItemPosition() - getFirstVisiblePosition();
			if (posSel >= 0 && posSel < getChildCount()) {
				WDAbstractZRRenderer.AbstractRepetitionView selecteditem = (WDAbstractZRRenderer.AbstractRepetitionView) getChildAt( posSel );
				if (selecteditem != null) {
					Drawable d = repetee.listView.getSelector();
					if (d != null && d instanceof RepetitionInsetDrawable) {
						// On sauvegarde la vue selectionnée
						// La sélection étant matérialisée par un drawable qui est utilisé dans les ruptures pour la faire déborder
						// on lui demande de dessiner en utilisant la vue basse
						((RepetitionInsetDrawable) d).setRepetitionView( selecteditem );
					}
				}
			}
		}

		// On commute le renderer en mode désélectionné
		repetee.renderer.onDeselect();

		// Dessin de la décoration si nécessaire et que l'on voit le dernier item
		if (repetee.drawDecoration) {
			// Decoration is drawn before super.draw, so it sits under the rows.
			int nPos = repetee.getLastVisibleElement();
			// Drawn when the last item is visible, for example count 10 and last visible 9, so 10
			// >= 10. It is also drawn when no element is visible (-1).
			if (nPos >= 0) {
				nPos++;
				if (nPos >= getCount()) {
					repetee.renderer.dessinerDecoration( canvas, getWidth(), getHeight() );
				}
			}
			else {
				// Dessin de la décoration
				repetee.renderer.dessinerDecoration( canvas, getWidth(), getHeight() );
			}
		}

		super.draw( canvas );
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (WDZoneRepetee.onZoneTouch( repetee, ev )) {
			return true;
		}

		return super.dispatchTouchEvent( ev );
	}

	@Override
	public int getMaxScrollAmount() {
		// This removes the default limit on how far one key press can scroll.
		return Integer.MAX_VALUE;
	}

} // RepeteeListView
