/*
 * Static entry points for the Mat* functions: each call fetches the math context of the current
 * call, looks up the named Matrice and delegates to it. Operations that build a new array (copy,
 * sum, product, transpose, inverse) pass it to resultat, which stores it under the result name. A
 * MatriceException thrown by a Matrice method propagates unchanged, and the error code stays on
 * the matrix whose method ran.
 */
package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;

/**
 * Les fonctions Mat* : les matrices sont gardées sous leur nom (sans casse) dans le contexte mathématique ; une
 * matrice inconnue y lève l'erreur du contexte. Une matrice résultat est créée, ou remplacée, sous son nom.
 */
public class MatriceManager
{
	private static WDContexteMath getContexte()
	{
		return WDAppelContexte.getOrCreateContexte(WDContexteMath.class);
	}

	private static Matrice trouve(String nom)
	{
		return (Matrice) getContexte().find(nom, true);
	}

	/**
	 * Reuses the matrix already stored under the name, or adds a new one, then takes the array as
	 * its contents without copying it. Every caller passes a freshly built array, so the result
	 * never shares cells with its source, even when the source and result names are the same.
	 */
	private static boolean resultat(String nom, double[][] valeurs)
	{
		Matrice m = (Matrice) getContexte().find(nom, false);
		if (m == null)
		{
			m = new Matrice(nom);
			getContexte().add(m);
		}
		m.setValeurs(valeurs);
		return true;
	}

	public static boolean existe(String nom)
	{
		return getContexte().find(nom, false) != null;
	}

	public static boolean cree(String nom)
	{
		if (existe(nom))
			return false;
		getContexte().add(new Matrice(nom));
		return true;
	}

	public static void supprime(String nom)
	{
		// The lookup runs first so that an unknown name fails there, before remove is reached.
		trouve(nom);
		getContexte().remove(nom);
	}

	public static boolean copie(String source, String destination)
	{
		return resultat(destination, trouve(source).valeurs());
	}

	public static boolean remplit(String nom, double valeur, int nbLignes, int nbColonnes) throws MatriceException
	{
		trouve(nom).remplit(valeur, nbLignes, nbColonnes);
		return true;
	}

	public static boolean ecrit(String nom, double valeur, int ligne, int colonne) throws MatriceException
	{
		trouve(nom).ecrit(valeur, ligne, colonne);
		return true;
	}

	public static double lit(String nom, int ligne, int colonne)
	{
		return trouve(nom).lit(ligne, colonne);
	}

	public static String litLigne(String nom, int ligne, String separateur)
	{
		return trouve(nom).litSerie(ligne, false, separateur);
	}

	public static String litColonne(String nom, int colonne, String separateur)
	{
		return trouve(nom).litSerie(colonne, true, separateur);
	}

	public static int nbLigne(String nom)
	{
		return trouve(nom).getNbLignes();
	}

	public static int nbColonne(String nom)
	{
		return trouve(nom).getNbColonnes();
	}

	/**
	 * For additionne and multiplie, a dimension failure is recorded on matrice1, the matrix whose
	 * method ran, not on the result.
	 */
	public static int getErreur(String nom)
	{
		return trouve(nom).getErreur();
	}

	public static void reelAdditionne(String nom, double valeur)
	{
		trouve(nom).appliqueReel(valeur, false);
	}

	public static void reelMultiplie(String nom, double valeur)
	{
		trouve(nom).appliqueReel(valeur, true);
	}

	public static void compresse(String nom)
	{
		trouve(nom).compresse();
	}

	public static boolean additionne(String resultat, String matrice1, String matrice2) throws MatriceException
	{
		return resultat(resultat, trouve(matrice1).additionne(trouve(matrice2)));
	}

	public static boolean multiplie(String resultat, String matrice1, String matrice2) throws MatriceException
	{
		return resultat(resultat, trouve(matrice1).multiplie(trouve(matrice2)));
	}

	public static boolean transpose(String source, String resultat) throws MatriceException
	{
		return resultat(resultat, trouve(source).transpose());
	}

	public static boolean inverse(String source, String resultat) throws MatriceException
	{
		return resultat(resultat, trouve(source).inverse());
	}

	/**
	 * Returns 0 both for a non-square matrix (ERR_NON_CARREE) and for a singular one (ERR_AUCUNE),
	 * so only getErreur tells them apart.
	 */
	public static double determinant(String nom)
	{
		return trouve(nom).determinant();
	}
}
