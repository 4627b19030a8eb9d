/*
 * Hands every editor action of a text field to the inline editor's validateEdit, returning false
 * so the action is not reported as consumed.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.view.KeyEvent;
import android.widget.TextView;

class TableEditorActionListener implements TextView.OnEditorActionListener {

	final TableInlineEditor editor;

	@Override
	public boolean onEditorAction(TextView view, int i, KeyEvent keyevent) {
		editor.validateEdit();
		return false;
	}

	TableEditorActionListener(TableInlineEditor tableinlineeditor) {
		editor = tableinlineeditor;
	}
}
