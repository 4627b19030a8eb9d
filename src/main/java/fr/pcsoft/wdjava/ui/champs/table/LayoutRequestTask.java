package fr.pcsoft.wdjava.ui.champs.table;

class LayoutRequestTask implements Runnable {
	final TableEditorOverlay owner;

	@Override
	public void run() {
		((TableEditorOverlay)owner).table.containerView.requestLayout();
	}

	LayoutRequestTask(TableEditorOverlay tableeditoroverlay) {
		owner = tableeditoroverlay;
	}
}
