/*
 * Posted to the UI handler; it drops the table's draw cache before asking the list rows to redraw,
 * so they repaint from fresh state.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class InvalidateTask implements Runnable
{
    final TableEditorView owner;
    InvalidateTask(TableEditorView value) {
        owner =value;
    }

    @Override
    public void run() {
        owner.table.invalidateDrawCache();
        owner.table.getListView().invalidateViews();
    }

}
