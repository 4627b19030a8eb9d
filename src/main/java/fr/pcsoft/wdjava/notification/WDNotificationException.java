/*
 * Notification-specific exception type whose constructors forward a message, and optionally a
 * detail text, to WDBaseException.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class WDNotificationException extends WDBaseException {
    public WDNotificationException(String message, String detail) {
        super(message, detail);
    }

    public WDNotificationException(String message) {
        super(message);
    }
}
