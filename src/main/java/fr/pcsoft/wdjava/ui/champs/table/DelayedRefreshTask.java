package fr.pcsoft.wdjava.ui.champs.table;

/**
 * The validate button of the cell editor: the edited value goes into the row, the editor closes, the table's
 * validation event runs and the rows are redrawn.
 */
class DelayedRefreshTask implements Runnable {
	final TableInlineEditor editor;

	@Override
	public void run() {
		WDTable table=editor.table;
		if(table.isEditing())
			table.editor.stopEdit();
		// Appel du PCode de la table puis rafraichissement de la table.
		table.appelPCode(243);
		table.invalidateDrawCache();
	}

	DelayedRefreshTask(TableInlineEditor tableinlineeditor) {
		editor = tableinlineeditor;
	}
}
