package fr.pcsoft.wdjava.ui.color;

/**
 * The colours the drawing functions use when none is given: a fill with no brush is black.
 */
public final class ColorManager
{
	private static final ColorManager instance = new ColorManager();

	public static ColorManager getInstance()
	{
		return instance;
	}

	private ColorManager()
	{
	}

	/** @return an Android colour */
	public int getDefaultColor()
	{
		return 0xFF000000;
	}
}
