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

	/**
	 * The colour that a style gives to mean "readable on the background": the text takes black or
	 * white, whichever contrasts with the colour it is drawn on.
	 */
	public static final ColorInfo AUTO_CONTRAST = new ColorInfo(0xFF000000);

	public static ColorInfo createDefault()
	{
		return AUTO_CONTRAST;
	}

	public boolean isDefault()
	{
		return this == AUTO_CONTRAST;
	}

	// The names the agenda and the planning use for the colour
	public int getArgb()
	{
		return getColor();
	}

	public int toArgb()
	{
		return getColor();
	}

	public int toInt()
	{
		return toWL();
	}

	public int getCode()
	{
		return toWL();
	}

	public int getCouleur()
	{
		return getColor();
	}
}
