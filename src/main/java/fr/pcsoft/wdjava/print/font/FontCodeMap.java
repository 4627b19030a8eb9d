/*
 * Maps StandardFont constants to int codes by ordinal. The nine bold, oblique and italic variants
 * get 1 to 9, and every other constant keeps 0, the array's default value.
 */
package fr.pcsoft.wdjava.print.font;

class FontCodeMap {

	static final int[] codes = new int[StandardFont.values().length];

	static {
		// Each entry sits in its own try, so a NoSuchFieldError for a constant missing from the
		// StandardFont loaded at run time skips only that one entry.
		try {
			codes[StandardFont.COURIER_BOLD.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.HELVETICA_BOLD.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.TIMES_BOLD.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.COURIER_BOLD_OBLIQUE.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.HELVETICA_BOLD_OBLIQUE.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.TIMES_BOLD_ITALIC.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.COURIER_OBLIQUE.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.HELVETICA_OBLIQUE.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			codes[StandardFont.TIMES_ITALIC.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {}
	}
}
