/*
 * Runnable posted on the main thread by scheduleRender. It cancels any running BarcodeBitmapTask,
 * then copies the field's format, view size, colours, encoded content and option into a new
 * BarcodeRenderParams. Finally it starts a fresh task with those parameters.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.BarcodeRenderParams;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

class BarcodeRenderTask implements Runnable {

	final WDChampCodeBarres owner;

	BarcodeRenderTask(WDChampCodeBarres pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		if( owner.isReleased() ) {
			return;
		}
		// The older task is cancelled so its late result cannot replace the newer barcode, and its
		// BarcodeCancelCheck then reports it inactive.
		if (owner.renderTask != null) {
			owner.renderTask.cancel(true);
		}
		owner.renderTask = new BarcodeBitmapTask(owner);
		BarcodeRenderParams params = new BarcodeRenderParams();
		params.format = owner.format;
		// BarcodeCancelCheck captures owner.renderTask in its constructor, so it must be created
		// after the new task has been assigned above.
		params.cancelCallback = new BarcodeCancelCheck(this);
		params.width = owner.barcodeView.getWidth();
		params.height = owner.barcodeView.getHeight();
		params.foregroundColor = ColorUtils2.toAndroidColor(owner.getCouleur().getInt());
		params.backgroundColor = ColorUtils2.toAndroidColor(owner.getCouleurFond().getInt());
		params.content = BarcodeUtils.encodeContent(owner.value, owner.format, owner.contentType);
		params.option = owner.option;
		owner.renderTask.execute(params);
	}
}
