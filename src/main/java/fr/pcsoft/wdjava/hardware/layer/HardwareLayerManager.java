package fr.pcsoft.wdjava.hardware.layer;

import android.content.Context;

import java.io.File;

/**
 * Access to what depends on the device's hardware and Android version (external storage...).
 */
public class HardwareLayerManager {

	private static HardwareLayerManager instance = null;

	public static synchronized HardwareLayerManager getInstance() {
		if (instance == null) {
			instance = new HardwareLayerManager();
		}
		return instance;
	}

	/** The application's cache folder on the external storage, or null when there is none. */
	public File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
