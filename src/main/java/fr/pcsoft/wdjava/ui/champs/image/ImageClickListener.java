/*
 * Runs the image field's click handler through appelPCode_TLM(18, 11), but only when touch events
 * aren't blocked and clickMode is 0.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final WDChampImage champImage;

	@Override
	public void onClick(View v) {
		if (champImage.isBloqueTouchEvent()) {
			return;
		}

		if(champImage.clickMode == 0){
			champImage.appelPCode_TLM(18, 11);
		}
	}

	ImageClickListener(WDChampImage champImage) {
		this.champImage = champImage;
	}
}
