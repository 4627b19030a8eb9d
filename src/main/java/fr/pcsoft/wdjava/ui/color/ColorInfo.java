package fr.pcsoft.wdjava.ui.color;

/**
 * A colour that a style or a list item holds (an Android ARGB colour).
 */
public class ColorInfo
{
	private final int couleur;

	public ColorInfo(int couleur)
	{
		this.couleur = couleur;
	}

	public int getColor()
	{
		return couleur;
	}

	/** The default colour of drawings and texts (black). */
	public static ColorInfo getDefaultColor()
	{
		return new ColorInfo(0xFF000000);
	}

	public static ColorInfo getDefaultTextColor()
	{
		return getDefaultColor();
	}

	/** The default colour of lines and grids (grey). */
	public static ColorInfo getDefaultLineColor()
	{
		return new ColorInfo(0xFF808080);
	}

	/** The WL colour (0xBBGGRR) of this colour. */
	public int toWL()
	{
		return ColorUtils2.toRgb(couleur);
	}

	/** @return the Android colour of a WL colour */
	public static int toArgb(int couleurWL)
	{
		return ColorUtils2.convertColor(couleurWL);
	}
}
