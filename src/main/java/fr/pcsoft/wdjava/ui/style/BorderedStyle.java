package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * A style with a frame, a font, a text colour and a background colour (the default style of an
 * agenda is one, with no parent).
 */
public class BorderedStyle extends DerivedStyle
{
	public BorderedStyle(BorderSnapshot cadre, Font police, ColorInfo couleurTexte, ColorInfo couleurFond)
	{
		super(police, couleurTexte, couleurFond);
		setProperty(1, cadre);
	}
}
