package fr.pcsoft.wdjava.core;

/**
 * Tests and changes of bits in the options and styles kept as integers.
 */
public final class BitUtils {

	private BitUtils() {
	}

	/** True when every bit of the mask is set in the value. */
	public static boolean hasFlag(int valeur, int masque) {
		return (valeur & masque) == masque;
	}

	public static boolean isSet(int valeur, int masque) {
		return hasFlag(valeur, masque);
	}

	/** The value with the bits of the mask set or cleared. */
	public static int setFlag(int valeur, int masque, boolean actif) {
		return actif ? valeur | masque : valeur & ~masque;
	}

	/** True when the bit of the given position (from 0) is set. */
	public static boolean isBitSet(int valeur, int bit) {
		return hasFlag(valeur, 1 << bit);
	}

	/** The value with the bit of the given position (from 0) set or cleared. */
	public static int setBit(int valeur, int bit, boolean actif) {
		return setFlag(valeur, 1 << bit, actif);
	}
}
