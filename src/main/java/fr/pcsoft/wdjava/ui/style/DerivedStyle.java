package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * A style of a font, a text colour and a background colour, inheriting the rest from the style its
 * owner gives (its subclasses name that style getBaseStyle, getStyle or getParentStyle).
 */
public class DerivedStyle extends Style
{
	public DerivedStyle()
	{
	}

	public DerivedStyle(Font police, ColorInfo couleurTexte, ColorInfo couleurFond)
	{
		setProperty(2, couleurTexte);
		setProperty(3, couleurFond);
		setProperty(4, police);
	}

	@Override
	public Style getParentStyle()
	{
		return getBaseStyle();
	}

	public Style getBaseStyle()
	{
		return getStyle();
	}

	public Style getStyle()
	{
		return null;
	}
}
