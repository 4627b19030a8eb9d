package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * A style with a frame, a font, a text colour, a background colour and the alignment of its text
 * (6 horizontal, 7 vertical: see StyleConstants).
 */
public class BrushStyle extends BorderedStyle
{
	public BrushStyle(BorderSnapshot cadre, Font police, ColorInfo couleurTexte, ColorInfo couleurFond, int alignementHorizontal, int alignementVertical)
	{
		super(cadre, police, couleurTexte, couleurFond);
		setProperty(6, Integer.valueOf(alignementHorizontal));
		setProperty(7, Integer.valueOf(alignementVertical));
	}
}
