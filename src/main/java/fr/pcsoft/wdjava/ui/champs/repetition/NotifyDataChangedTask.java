/*
 * Posted task that clears the adapter's pending flag first, then refreshes the views unless the
 * zone is released.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class NotifyDataChangedTask implements Runnable {
	final RepeteeAdapter adapter;
	
	@Override
	public void run() {
		adapter.clearPending();
		if (!adapter.repetee.isReleased()) adapter.notifyDataSetChanged();
	}

	NotifyDataChangedTask(RepeteeAdapter _adapter) {
		this.adapter = _adapter;
	}
}
