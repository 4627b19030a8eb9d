package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.CancelCallback;

class BarcodeCancelCheck implements CancelCallback {

	final BarcodeRenderTask renderTask;
	private BarcodeBitmapTask task = null;
	
	BarcodeCancelCheck(BarcodeRenderTask pRenderTask) {
		renderTask = pRenderTask;
		task = renderTask.owner.renderTask;
	}
	
	// le rendu reste valide tant que sa tâche n'est pas annulée
	@Override
	public boolean isActive() {
		return task != null && !task.isCancelled();
	}

}
