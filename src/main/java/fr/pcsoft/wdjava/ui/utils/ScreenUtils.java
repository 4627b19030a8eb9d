package fr.pcsoft.wdjava.ui.utils;

/**
 * The size of the device's screen.
 */
public final class ScreenUtils {

	private ScreenUtils() {
	}

	/** Diagonal of the screen in inches. */
	public static double getScreenSize() {
		return UnitConverter.getScreenSizeInches();
	}
}
