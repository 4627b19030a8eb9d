package fr.pcsoft.wdjava.core.utils;

/**
 * The size in bytes that a value of a WLangage type takes (..Dimension of a structure or class).
 */
public final class TypeUtils {

	private TypeUtils() {
	}

	public static int getTailleType(int type) {
		switch (type) {
			case 1: // boolean
			case 2: // 1-byte integer
				return 1;
			case 3:
				return 2;
			case 4:
				return 4;
			case 5:
			case 12: // real
			case 24: // date, YYYYMMDD
			case 25: // time, HHMMSSCC
			case 27: // duration
				return 8;
			case 26: // date and time
				return 16;
			case 10: // currency
				return 10;
			case 13: // numeric
				return 16;
			default: // strings, buffers, objects: a reference
				return 4;
		}
	}
}
