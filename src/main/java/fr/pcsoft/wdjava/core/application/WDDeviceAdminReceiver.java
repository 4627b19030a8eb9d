package fr.pcsoft.wdjava.core.application;

import android.app.admin.DeviceAdminReceiver;

/**
 * The application's device administrator (the kiosk mode gives it the lock task packages).
 */
public class WDDeviceAdminReceiver extends DeviceAdminReceiver {
}
