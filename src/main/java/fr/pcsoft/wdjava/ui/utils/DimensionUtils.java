package fr.pcsoft.wdjava.ui.utils;

/**
 * Conversions between a window's units and pixels (see UnitConverter).
 */
public final class DimensionUtils
{
	private DimensionUtils()
	{
	}

	public static int uniteVersPixels(int valeur, int unite)
	{
		return UnitConverter.toPixels(valeur, unite);
	}

	/**
	 * @param arrondi unused: the conversion rounds to the nearest unit
	 */
	public static int pixelsVersUnite(int pixels, int arrondi, int unite)
	{
		return UnitConverter.fromPixels(pixels, unite);
	}
}
