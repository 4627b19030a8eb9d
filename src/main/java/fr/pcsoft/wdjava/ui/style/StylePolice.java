package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * A style of a font and a colour (the labels of a gauge's graduations).
 */
public class StylePolice extends Style
{
	public StylePolice(FontImpl police, ColorInfo couleur)
	{
		setProperty(2, couleur);
		setProperty(4, police);
	}

	public final FontImpl getPolice()
	{
		return (FontImpl) getProperty(4);
	}
}
