/*
 * Posted task that finishes loading only if the owner is not released and is still in its loading
 * state.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class LoadingFinishTask implements Runnable {
	final LoadingChecker checker;
	
	@Override
	public void run() {
		if( !checker.owner.isReleased() && checker.owner.loadingState.isLoadingState()) {
			checker.owner.onFinishLoading();
		}
	}

	LoadingFinishTask(LoadingChecker _checker) {
		checker = _checker;
	}
	
}
