package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * The look of an element (a tab...): its attributes by index: 1 frame, 2 text colour, 3 background colour,
 * 4 font.
 */
public class StyleDescriptor
{
	public static final int CADRE = 1;
	public static final int COULEUR = 2;
	public static final int COULEUR_FOND = 3;
	public static final int POLICE = 4;

	private final Object[] attributs = new Object[5];
	private final int cadrage;
	private final int options;

	/**
	 * @param couleur text colour (Android ARGB)
	 * @param couleurFond background colour (Android ARGB)
	 */
	public StyleDescriptor(BorderSnapshot cadre, FontImpl police, int couleur, int couleurFond, int cadrage, int options)
	{
		attributs[CADRE] = cadre;
		attributs[COULEUR] = new ColorInfo(couleur);
		attributs[COULEUR_FOND] = new ColorInfo(couleurFond);
		attributs[POLICE] = police;
		this.cadrage = cadrage;
		this.options = options;
	}

	/**
	 * @param herite unused: a descriptor holds all its attributes
	 */
	public Object getAttribute(int indice, boolean herite)
	{
		return attributs[indice];
	}

	public void setFontAt(int indice, FontImpl police)
	{
		attributs[indice] = police;
	}

}
