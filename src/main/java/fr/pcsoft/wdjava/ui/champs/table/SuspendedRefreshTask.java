package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.utils.RefreshFlags;

class SuspendedRefreshTask implements Runnable {
	final TableInlineEditor editor;

	@Override
	public void run() {

		boolean saveFlag=RefreshFlags.active;
		try {
			RefreshFlags.active=false;
			editor.table.appelPCode(243);
			editor.table.tableAdapter.update();
		}
		finally {
			RefreshFlags.active=saveFlag;
		}

	}

	SuspendedRefreshTask(TableInlineEditor tableinlineeditor) {
		editor = tableinlineeditor;
	}
}
