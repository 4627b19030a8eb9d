package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * Posted to the main thread. It starts loading only while idle and when the visible cells do not
 * fill the list.
 */
public final class IdleLoadTrigger implements Runnable {
	final AbstractZoneRepetee owner;

	@Override
	public void run() {
		// Worked example: list height 800 and last cell bottom 600 triggers loading.
		if (owner.loadingState == LoadingState.IDLE) {
			// Déclenche le chargement si la dernière cellule ne remplit pas la liste
			if (owner.getBottomLastVisibleCell() < owner.getListView().getHeight()) {
				owner.setLoadingState( LoadingState.LOADING );
			}
		}
	}

	/**
	 * This removes every queued post of this runnable, including one posted twice.
	 */
	public final void cancel() {
		ThreadUtils.getMainHandler().removeCallbacks( this );
	}

	protected IdleLoadTrigger(AbstractZoneRepetee owner) {
		this.owner = owner;
	}

	/**
	* Schedule an idle load trigger
	*/
	public final void schedule() {
		ThreadUtils.getMainHandler().post( this );
	}


	public final void trigger() {
		schedule();
	}
}
