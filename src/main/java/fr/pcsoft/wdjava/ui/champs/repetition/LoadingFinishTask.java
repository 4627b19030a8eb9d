package fr.pcsoft.wdjava.ui.champs.repetition;

class LoadingFinishTask implements Runnable {
	final LoadingChecker checker;
	
	@Override
	public void run() {
		if( !checker.zone.isReleased() && checker.zone.loadingState.isLoadingState()) {
			checker.zone.onFinishLoading();
		}
	}

	LoadingFinishTask(LoadingChecker _checker) {
		checker = _checker;
	}
	
}
