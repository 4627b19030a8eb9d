package fr.pcsoft.wdjava.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The application's local service: started while WLangage threads run in the background, so that Android keeps the
 * process; the runtime stops it when it is released.
 */
public class WDServiceLocal extends Service implements ServiceMonitor {

	private static WDServiceLocal instance = null;
	private boolean actif = false;

	/** The running service, or null. */
	public static WDServiceLocal getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		actif = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		actif = false;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean isActive() {
		return actif;
	}

	/** Stops the service. */
	public void release() {
		if (actif) {
			actif = false;
			stopSelf();
		}
	}

	@Override
	public void startThread(fr.pcsoft.wdjava.thread.WDThreadWL thread) {
		thread.begin();
	}

	@Override
	public void addNotification(fr.pcsoft.wdjava.notification.WDNotification2 notification) {
		startForeground(notification.getId(), notification.buildNotification(notification.getId()));
	}

	@Override
	public void stopService() {
		release();
	}
}
