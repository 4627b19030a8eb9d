package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenMode;

/**
 * Opens the start window (the groupware login) before the project starts; the result says whether to go on.
 */
final class ShowSplashOperation extends AsyncOperation<Boolean> {

	private final ApplicationRuntime2 runtime;
	private final WindowInfo fenetre;

	ShowSplashOperation(ApplicationRuntime2 runtime, WindowInfo fenetre) {
		this.runtime = runtime;
		this.fenetre = fenetre;
	}

	@Override
	protected void doWork() {
		fenetre.ouvre(WindowOpenMode.MODALE);
		setResult(Boolean.valueOf(!runtime.isCrashedOrTerminating()));
		complete();
	}
}
