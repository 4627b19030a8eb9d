/*
 * InsetDrawable with no inset whose vertical bounds shrink to the cell group of the attached
 * repetition view. Horizontal bounds pass through unchanged.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;

/**
 * Drawable dont les bornes verticales sont ramenées à celles du groupe de cellules de la vue de répétition associée.
 */
class RepetitionInsetDrawable extends InsetDrawable {
	private WDAbstractZRRenderer.AbstractRepetitionView repetitionView = null; 
	
	public final void setRepetitionView( WDAbstractZRRenderer.AbstractRepetitionView _repetitionView ) {
		this.repetitionView = _repetitionView; 
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom){
		if( this.repetitionView!=null ) {
			ViewGroup cg = repetitionView.getCellGroup();
			// Example: view height 100 and cell group top 10 and bottom 90 turn bounds 0..100 into
			// 10..90. Without a view, the bounds are kept as given.
			top += cg.getTop(); 
			bottom -= this.repetitionView.getHeight()-cg.getBottom(); 
		}
		super.setBounds(left, top, right, bottom);
	}
	
	public RepetitionInsetDrawable(Drawable _drawable) {
		super(_drawable, 0);
	}


	/**
	 * Alias of setRepetitionView.
	 */
	public final void setTouchedView( WDAbstractZRRenderer.AbstractRepetitionView _repetitionView ) {
		setRepetitionView(_repetitionView);
	}
}
