package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * A style of a frame, a font, a text colour and a background colour.
 */
public class CadreFontStyle extends Style
{
	public CadreFontStyle(BorderSnapshot cadre, FontImpl police, ColorInfo couleur, ColorInfo couleurFond)
	{
		setProperty(1, cadre);
		setProperty(2, couleur);
		setProperty(3, couleurFond);
		setProperty(4, police);
	}
}
