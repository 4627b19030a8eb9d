package fr.pcsoft.wdjava.ui.champs.table;

class DelayedRefreshTask implements Runnable {
	final TableInlineEditor editor;

	@Override
	public void run() {
		// Appel du PCode de la table puis rafraichissement de la table.
		editor.table.appelPCode(244);
		editor.table.tableAdapter.refresh(true);
	}

	DelayedRefreshTask(TableInlineEditor tableinlineeditor) {
		editor = tableinlineeditor;
	}
}
