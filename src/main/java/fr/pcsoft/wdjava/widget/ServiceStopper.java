/*
 * Application listener that stops the given widget service with stopSelf when stop is called on
 * it.
 */
package fr.pcsoft.wdjava.widget;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

class ServiceStopper extends ApplicationComponent
{
	final WDServiceWidget service;
	
	ServiceStopper(WDServiceWidget pService)
	{
		super();
		service = pService;
	}

	@Override
	public void stop()
	{		
		service.stopSelf();
	}
	
}
