package fr.pcsoft.wdjava.pdf;

/**
 * Case numbers of the FitMode switches (PageScaler), by ordinal.
 */
final class FitModeMap
{
	static final int[] ordinalMap = new int[FitMode.values().length];

	static
	{
		ordinalMap[FitMode.NONE.ordinal()] = 1;
		ordinalMap[FitMode.WIDTH.ordinal()] = 2;
		ordinalMap[FitMode.HEIGHT.ordinal()] = 3;
		ordinalMap[FitMode.BOTH.ordinal()] = 4;
	}
}
