/*
 * Holds only a private int constant equal to 4.
 */
package fr.pcsoft.wdjava.core.utils;

public class ConstantsHolder
{
	private static final int DEFAULT_SIZE = 4;
}
