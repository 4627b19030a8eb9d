package fr.pcsoft.wdjava.ui.cadre;

/**
 * A frame whose border is drawn around the view's content (labels draw it after their text).
 */
public class CadreBorder extends BorderSnapshot
{
	public CadreBorder(int type, int couleurCadre, int couleurOmbre, int couleurFond, double rayonX, double rayonY, int epaisseur)
	{
		super(type, couleurCadre, couleurOmbre, couleurFond, rayonX, rayonY, epaisseur);
	}
}
