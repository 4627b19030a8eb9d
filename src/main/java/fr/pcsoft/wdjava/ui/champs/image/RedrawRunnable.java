/*
 * When run, rebuilds the image field's memory image, but only if the field isn't released, its
 * window is open and imageMemoire is set. It repaints only when updateImageMemoire returns true.
 */
package fr.pcsoft.wdjava.ui.champs.image;

class RedrawRunnable implements Runnable {
	final boolean clearImageMemory;
	final WDChampImage champImage;

	@Override
	public void run() {
		if (!champImage.isReleased() && champImage.fenetreMere.estOuverte()
				&& champImage.imageMemoire != null) {
			if (champImage.updateImageMemoire(clearImageMemory)) {
				champImage.repeindreChamp();
			}
		}
	}

	RedrawRunnable(WDChampImage champImage, boolean clearImageMemory) {
		this.champImage = champImage;
		this.clearImageMemory = clearImageMemory;
	}
}
