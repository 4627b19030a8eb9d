package fr.pcsoft.wdjava.core.application;

/**
 * The platforms the runtime knows; this one runs on Android.
 */
public enum PlatformType {
	ANDROID,
	IOS,
	WINDOWS
}
