/*
 * Runnable that, when run, asks the container view of the overlay's table for a new layout pass.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class LayoutRequestTask implements Runnable {
	final TableEditorOverlay owner;

	@Override
	public void run() {
		owner.table.getCompConteneur().requestLayout();
	}

	LayoutRequestTask(TableEditorOverlay tableeditoroverlay) {
		owner = tableeditoroverlay;
	}
}
