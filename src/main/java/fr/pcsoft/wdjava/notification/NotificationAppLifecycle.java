/*
 * Hooks application start: when onStart fires, it calls NotificationDispatcher.onApplicationStart.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

final class NotificationAppLifecycle extends ApplicationComponent {

    @Override
    public void onStart() 
    {
    	NotificationDispatcher.onApplicationStart();
    }
}
