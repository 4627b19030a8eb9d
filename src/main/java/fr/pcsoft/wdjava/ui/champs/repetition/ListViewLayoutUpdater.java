/*
 * Runnable that positions the renderer's break container over the content area of the list view,
 * inside its padding. It then requests a new layout and marks the container as updated.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ParamsLayoutAbsolu;

class ListViewLayoutUpdater implements Runnable {
	final WDAbstractZRRenderer renderer; 
	
	@Override
	public void run() {
		ParamsLayoutAbsolu params = (ParamsLayoutAbsolu)this.renderer.conteneurRuptures.getLayoutParams();
		View listView = this.renderer.controle.getListView();
		int leftPadding = listView.getPaddingLeft();
		
		// Example: left 10, paddingLeft 4, width 200 and paddingRight 6 give x 14 and width 190.
		params.x = listView.getLeft()+leftPadding;
		params.y = listView.getTop()+listView.getPaddingTop();
		params.width = listView.getWidth()-leftPadding-listView.getPaddingRight();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		this.renderer.conteneurRuptures.requestLayout();
		this.renderer.conteneurRuptures.setLayoutUpdated(true); 
	}
	
	ListViewLayoutUpdater(WDAbstractZRRenderer _renderer) {
		super();
		this.renderer = _renderer;
	}
}
