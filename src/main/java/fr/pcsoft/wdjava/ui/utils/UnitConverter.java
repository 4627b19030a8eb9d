/*
 * Every conversion goes through pixelsParUnite, which picks a pixels-per-unit factor from the
 * system DisplayMetrics: unit to pixels multiplies by it, pixels to unit divides by it, and the
 * int forms round to the nearest whole number. The many methods with one body only forward to
 * toPixels, fromPixels or the three-argument convert, so a change to the factor or to the rounding
 * reaches all of them. The size constants are computed once, when the class is initialised, from
 * the density at that moment.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts sizes between the display units of the runtime and screen pixels, from the screen's density.
 * Units: 1 = pixel, 2 = logical unit (density-independent pixel), 3 = millimetre, 4 = centimetre, 5 = point
 * (1/72 inch). The constants are the runtime's fixed sizes, in pixels of this screen.
 */
public final class UnitConverter {

	/**
	 * pixelsParUnite gives a factor of 1 both for this code and for any code it does not know.
	 */
	public static final int UNITE_PIXEL = 1;
	public static final int UNITE_LOGIQUE = 2;

	// fixed sizes, given in logical units and held in pixels
	public static final int BASE_UNIT = dp(4);
	public static final int BORDER_WIDTH = dp(1);
	public static final int CORNER_RADIUS = dp(4);
	public static final int DEFAULT_DIAMETER = dp(8);
	public static final int DEFAULT_LINE_WIDTH = dp(1);
	public static final int DEFAULT_MARKER_SIZE = dp(6);
	public static final int DEFAULT_PADDING = dp(4);
	public static final int DEFAULT_RADIUS = dp(4);
	public static final int DEFAULT_SIZE = dp(2);
	public static final int DEFAULT_SPACING = dp(2);
	public static final int DEFAULT_STROKE_WIDTH = dp(1);
	public static final int DEFAULT_THICKNESS = dp(1);
	public static final int EDGE_WIDTH = dp(20);
	public static final int EMBOSS_OFFSET = dp(1);
	public static final int HORIZONTAL_PADDING = dp(4);
	public static final int INDENT = dp(8);
	public static final int LARGE_SIZE = dp(48);
	public static final int LINE_WIDTH = dp(1);
	public static final int MARGIN = dp(16);
	public static final int MARGIN_RIGHT = dp(16);
	public static final int MARGIN_TOP = dp(8);
	public static final int MEDIUM_SIZE = dp(32);
	public static final int MODE_ENABLED = dp(8);
	public static final int PADDING = dp(8);
	public static final int POTAR_MARGIN = dp(8);
	public static final int POTAR_STROKE_WIDTH = dp(2);
	public static final int POTAR_THUMB_HEIGHT = dp(20);
	public static final int POTAR_THUMB_WIDTH = dp(10);
	public static final int POTAR_TICK_SIZE = dp(6);
	public static final int SCROLL_STEP = dp(4);
	public static final int SEEKBAR_THUMB_HEIGHT = dp(20);
	public static final int SHADOW_OFFSET = dp(1);
	public static final int SHORT_NAME_THRESHOLD = dp(8);
	public static final int SMALL_SCALE = dp(4);
	public static final int SMALL_SIZE = dp(16);
	public static final int TOUCH_MARGIN = dp(24);
	public static final int TOUCH_SLOP = dp(8);
	public static final int TOUCH_TOLERANCE = dp(8);
	public static final int VERTICAL_PADDING = dp(2);
	public static final int cornerRadius = dp(24);
	public static final int gridLineThickness = dp(1);
	public static final int iconSize = dp(24);
	public static final int lineWidth = dp(1);
	public static final int marginSmall = dp(4);
	/**
	 * A plain 0, not scaled by the density like the sizes around it.
	 */
	public static final int nativeMode = 0;
	public static final int DEFAULT_MODE = 0;
	public static final int paddingCoche = dp(8);
	public static final int paddingLeft = dp(8);
	public static final int paddingRight = dp(8);
	public static final int screenMargin = dp(24);
	public static final int scrollBarMargin = dp(4);
	public static final int scrollBarWidth = dp(48);
	public static final int textMargin = dp(4);
	public static final int touchMargin = dp(24);
	public static final int touchSlop = dp(8);

	private UnitConverter() {
	}

	private static int dp(int valeur) {
		// Reads the density on each call and depends on no static field, so constants declared
		// anywhere in the class, MIN_SCROLL_DISTANCE included, initialise correctly. Example at
		// density 2.75: dp(4) = round(11.0) = 11, and dp(1) = round(2.75) = 3.
		return Math.round(valeur * getDensity());
	}

	public static DisplayMetrics getDisplayMetrics() {
		// The metrics come from the system resources, not from an activity, so no Context is
		// needed.
		return Resources.getSystem().getDisplayMetrics();
	}

	/** Pixels per logical unit. */
	public static float getDensity() {
		return getDisplayMetrics().density;
	}

	/** Dots per inch of the screen. */
	public static int getScreenDensity() {
		return getDisplayMetrics().densityDpi;
	}

	public static int getDensiteEcran() {
		return getScreenDensity();
	}

	/** Diagonal of the screen in inches. */
	public static double getScreenDiagonal() {
		DisplayMetrics m = getDisplayMetrics();
		// Physical width and height in inches, from the pixel count over the dots per inch of each
		// axis. Example: 1080 × 1920 pixels at 400 dpi on both axes gives 2.7 × 4.8, so a diagonal
		// of sqrt(7.29 + 23.04) ≈ 5.51.
		double w = m.widthPixels / (double) m.xdpi, h = m.heightPixels / (double) m.ydpi;
		return Math.sqrt(w * w + h * h);
	}

	public static double getScreenSizeInches() {
		return getScreenDiagonal();
	}

	/** Long side over short side of the screen, times 100. */
	public static int getScreenRatio() {
		DisplayMetrics m = getDisplayMetrics();
		// The short side is kept at 1 or more so the division cannot be by zero. Example: 1080 ×
		// 1920 gives 1920 × 100 / 1080 = 177, because integer division drops the fraction.
		int grand = Math.max(m.widthPixels, m.heightPixels), petit = Math.max(1, Math.min(m.widthPixels, m.heightPixels));
		return grand * 100 / petit;
	}

	/** Pixels in one unit. */
	private static float pixelsParUnite(int unite) {
		DisplayMetrics m = getDisplayMetrics();
		// Millimetres, centimetres and points all use xdpi, so a vertical size is converted with
		// the horizontal density too. Example: at xdpi 400, one millimetre is 400 / 25.4 ≈ 15.75
		// pixels.
		switch (unite) {
			case UNITE_LOGIQUE: return m.density;
			case 3: return m.xdpi / 25.4f;
			case 4: return m.xdpi / 2.54f;
			case 5: return m.xdpi / 72f;
			default: return 1f;
		}
	}

	// ---------------------------------------------------------------- unit to pixels (one body, several names)

	public static float toPixels(float valeur, int unite) {
		return valeur * pixelsParUnite(unite);
	}

	public static int toPixels(int valeur, int unite) {
		// Math.round sends halves upward. Example: 3 logical units at density 1.5 give 4.5, which
		// becomes 5.
		return Math.round(toPixels((float) valeur, unite));
	}

	public static float toPixelsFloat(float valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static float applyDimension(float valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int convertToPixels(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static float convertToPixels(float valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int convert(float valeur, int unite) {
		return Math.round(toPixels(valeur, unite));
	}

	public static int convert(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int convertir(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int fromUnit(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static float fromUnit(float valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int editorToScreen(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	// ---------------------------------------------------------------- pixels to unit

	public static float toUnit(float pixels, int unite) {
		// Example: 100 pixels in millimetres at xdpi 400 gives 100 / 15.75 ≈ 6.35, which
		// fromPixels rounds to 6.
		return pixels / pixelsParUnite(unite);
	}

	public static int fromPixels(int pixels, int unite) {
		return Math.round(toUnit((float) pixels, unite));
	}

	public static int screenToEditor(int pixels, int unite) {
		return fromPixels(pixels, unite);
	}

	/** A size from one unit to another. */
	public static int convert(int valeur, int uniteSource, int uniteCible) {
		// The value stays a float in pixels between the two steps, so it is rounded only once.
		// Example: 10 millimetres in points is 10 × (xdpi / 25.4) / (xdpi / 72) ≈ 28.35, which
		// rounds to 28 whatever the xdpi.
		return Math.round(toUnit(toPixels((float) valeur, uniteSource), uniteCible));
	}

	/** The smallest move, in pixels, that scrolls a zoomed chart. */
	public static final int MIN_SCROLL_DISTANCE = dp(1);

	/** A size in pixels (uniteSource 1) or another unit, in the unit uniteCible. */
	public static int fromPixels(int valeur, int uniteSource, int uniteCible) {
		// With uniteSource 1 the value is taken as pixels, because its factor is 1. Example: 30
		// pixels at density 3 in logical units gives 10.
		return convert(valeur, uniteSource, uniteCible);
	}

	public static int convertir(int valeur, int uniteSource, int uniteCible) {
		return convert(valeur, uniteSource, uniteCible);
	}

	/** A coordinate given in a display unit, in pixels. */
	public static int fromDisplayUnit(int valeur, int unite) {
		return toPixels(valeur, unite);
	}

	public static int pixelsToUnit(int pixels, int uniteSource, int uniteCible) {
		return fromPixels(pixels, uniteSource, uniteCible);
	}

	public static int unitToPixels(int valeur, int unite) {
		return toPixels(valeur, unite);
	}
}
