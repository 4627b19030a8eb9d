package fr.pcsoft.wdjava.ui.cadre;

/**
 * Builds the frames that the generated code describes.
 */
public class WDCadreFactory
{
	/**
	 * @param type the frame's kind
	 * @param couleurCadre colour of the line
	 * @param couleurOmbre colour of the shadow
	 * @param couleurFond fill colour
	 * @param rayonX horizontal radius of the corners
	 * @param rayonY vertical radius of the corners
	 * @param epaisseur thickness of the line
	 * @param unite unit of the values
	 */
	public static BorderSnapshot creerCadre_GEN(int type, int couleurCadre, int couleurOmbre, int couleurFond, double rayonX, double rayonY, int epaisseur, int unite)
	{
		return new BorderSnapshot(type, couleurCadre, couleurOmbre, couleurFond, rayonX, rayonY, epaisseur);
	}

	public static BorderSnapshot creerCadre_GEN(int type, int couleurCadre, int couleurOmbre, int couleurFond, double rayonX, double rayonY)
	{
		return creerCadre_GEN(type, couleurCadre, couleurOmbre, couleurFond, rayonX, rayonY, 1, 1);
	}

	/**
	 * A frame drawn by an image cut in nine parts (modes of each part, margins left, top, right, bottom).
	 */
	public static BorderSnapshot creerCadre_GEN(String image, int[] modes, int[] marges, int couleurFond, int transparence, int options)
	{
		return new CadreStyleBouton(image, marges, couleurFond);
	}

	public static BorderSnapshot create(int type, int couleurCadre, int couleurOmbre, int couleurFond, int rayonX, int rayonY)
	{
		return creerCadre_GEN(type, couleurCadre, couleurOmbre, couleurFond, rayonX, rayonY);
	}
}
