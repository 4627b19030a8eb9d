package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

/** À la fin de l'application : le suivi des réseaux Wi-Fi s'arrête (récepteurs, réseaux activés par wifiConnecte). */
final class WifiLifecycleListener extends ApplicationComponent
{
	@Override
	public void shutdown()
	{
		WifiNetwork.resetState();
	}
}
