package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A Colour variable: a WL colour (0x00BBGGRR, or a negative system colour).
 */
public class WDCouleurWL extends WDObjet
{
	private final int couleur;

	public WDCouleurWL(int couleur)
	{
		this.couleur = couleur;
	}

	public final int getColor()
	{
		return couleur;
	}

	@Override
	public int getInt()
	{
		return couleur;
	}

	@Override
	public String getNomType()
	{
		return "Couleur";
	}
}
