/*
 * Starts the field's first barcode render once the view has been laid out and has a real size. It
 * then unregisters itself, so later layout passes don't trigger renders.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.view.ViewTreeObserver;

class BarcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final BarcodeView view;
	final WDChampCodeBarres barres;

	BarcodeLayoutListener(BarcodeView pView, WDChampCodeBarres pBarres) {
		view = pView;
		barres = pBarres;
	}
	
	@Override
	public void onGlobalLayout() {
		view.owner.scheduleRender();
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);		
	}

}
