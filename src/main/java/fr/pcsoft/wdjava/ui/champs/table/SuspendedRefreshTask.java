package fr.pcsoft.wdjava.ui.champs.table;

/**
 * The cancel button of the cell editor: the editor closes without keeping the value typed, the table's
 * cancellation event runs and the rows are redrawn.
 */
class SuspendedRefreshTask implements Runnable {
	final TableInlineEditor editor;

	@Override
	public void run() {
		WDTable table=editor.table;
		if(table.isEditing())
			table.editor.validateEdition(true);
		table.appelPCode(244);
		table.invalidateDrawCache();
	}

	SuspendedRefreshTask(TableInlineEditor tableinlineeditor) {
		editor = tableinlineeditor;
	}
}
