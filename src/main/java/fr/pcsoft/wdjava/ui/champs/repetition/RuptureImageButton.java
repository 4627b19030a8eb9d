package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.ImageButton;

/**
 * 
 * Bouton utilisé en mode repliage pour afficher le signe moins ou plus
 * 
 * 
 */
/* package */class RuptureImageButton extends ImageButton {

	final RuptureHeaderView header;

	/**
	 * Each time the state is rebuilt, the expanded state is added from the header's current state.
	 * One extra slot is reserved for it.
	 */
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Appelé à chaque modification d'état du bouton
		// Permet de modifier l'aspect du bouton en fonction de son état (le constructeur d'ImageButton l'appelle
		// avant que l'en-tête soit connu).
		if (header != null && header.isExpanded()) {
			// On ajoute l'état déplié à l'état du bouton
			return mergeDrawableStates( super.onCreateDrawableState( extraSpace + 1 ), WDAbstractZRRenderer.ETATS_DEPLIE );
		}
		return super.onCreateDrawableState( extraSpace );
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		// The measured width is kept, but the height is always forced to the rupture height,
		// whatever the drawable's size.
		setMeasuredDimension( getMeasuredWidth(), header.rupture.getHauteurRupture() );
	}

	RuptureImageButton(RuptureHeaderView r, Context context) {
		super( context );
		this.header = r;
	}

}
