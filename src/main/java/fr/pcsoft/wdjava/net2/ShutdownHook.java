package fr.pcsoft.wdjava.net2;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

/**
 * Composant pour gérer {@link Connection}
 */
final class ShutdownHook extends ApplicationComponent {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shutdown() {
		ConnectionManager.closeAll();
	}

}
