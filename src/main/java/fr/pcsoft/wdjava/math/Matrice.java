package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.util.Arrays;

/**
 * Une matrice de réels nommée, gardée dans le contexte mathématique. Lignes et colonnes sont numérotées à partir de 1 ;
 * une case jamais écrite vaut 0. Chaque opération note son code d'erreur (ERR_*), que matErreur rend.
 */
public class Matrice implements MathElement
{
	public static final int ERR_AUCUNE = 0;
	public static final int ERR_HORS_BORNES = 1;
	public static final int ERR_DIMENSIONS = 2;
	public static final int ERR_NON_CARREE = 3;
	public static final int ERR_SINGULIERE = 4;

	private static final String[] MESSAGES = { "Pas d'erreur.", "La case demandée est hors de la matrice.",
		"Les dimensions des matrices ne permettent pas l'opération.", "La matrice n'est pas carrée.",
		"La matrice n'est pas inversible." };

	private final String nom;
	private double[][] cases = new double[0][0];
	private int nbLignes, nbColonnes;
	private int erreur = ERR_AUCUNE;

	public Matrice(String nom)
	{
		this.nom = nom;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	@Override
	public void dispose()
	{
		cases = new double[0][0];
		nbLignes = nbColonnes = 0;
	}

	public int getErreur()
	{
		return erreur;
	}

	public int getNbLignes()
	{
		return nbLignes;
	}

	public int getNbColonnes()
	{
		return nbColonnes;
	}

	private MatriceException echec(int code)
	{
		erreur = code;
		return new MatriceException(code, MESSAGES[code] + " (" + nom + ")");
	}

	/** Donne à la matrice la taille nbLignes x nbColonnes, chaque case valant valeur. */
	public void remplit(double valeur, int lignes, int colonnes) throws MatriceException
	{
		erreur = ERR_AUCUNE;
		if (lignes < 1 || colonnes < 1)
			throw echec(ERR_DIMENSIONS);
		cases = new double[lignes][colonnes];
		for (double[] ligne : cases)
			Arrays.fill(ligne, valeur);
		nbLignes = lignes;
		nbColonnes = colonnes;
	}

	/** Écrit une case ; la matrice s'agrandit pour la contenir. */
	public void ecrit(double valeur, int ligne, int colonne) throws MatriceException
	{
		erreur = ERR_AUCUNE;
		if (ligne < 1 || colonne < 1)
			throw echec(ERR_HORS_BORNES);
		if (ligne > cases.length || (cases.length > 0 && colonne > cases[0].length))
		{
			// Place prise d'avance pour les écritures suivantes (rendue par compresse)
			double[][] plus = new double[Math.max(ligne, cases.length) + 4][Math.max(colonne, cases.length > 0 ? cases[0].length : 0) + 4];
			for (int i = 0; i < nbLignes; i++)
				System.arraycopy(cases[i], 0, plus[i], 0, nbColonnes);
			cases = plus;
		}
		cases[ligne - 1][colonne - 1] = valeur;
		nbLignes = Math.max(nbLignes, ligne);
		nbColonnes = Math.max(nbColonnes, colonne);
	}

	public double lit(int ligne, int colonne)
	{
		if (ligne < 1 || colonne < 1 || ligne > nbLignes || colonne > nbColonnes)
		{
			erreur = ERR_HORS_BORNES;
			return 0;
		}
		erreur = ERR_AUCUNE;
		return cases[ligne - 1][colonne - 1];
	}

	/** Les valeurs d'une ligne (colonne=false) ou d'une colonne, séparées par separateur. */
	public String litSerie(int n, boolean colonne, String separateur)
	{
		if (n < 1 || n > (colonne ? nbColonnes : nbLignes))
		{
			erreur = ERR_HORS_BORNES;
			return "";
		}
		erreur = ERR_AUCUNE;
		StringBuilder sb = new StringBuilder();
		for (int i = 0, fin = colonne ? nbLignes : nbColonnes; i < fin; i++)
		{
			if (i > 0)
				sb.append(separateur);
			sb.append(ValueConverter.doubleToString(colonne ? cases[i][n - 1] : cases[n - 1][i]));
		}
		return sb.toString();
	}

	/** Ajoute valeur à chaque case (ou l'y multiplie). */
	public void appliqueReel(double valeur, boolean multiplie)
	{
		erreur = ERR_AUCUNE;
		for (int i = 0; i < nbLignes; i++)
			for (int j = 0; j < nbColonnes; j++)
				cases[i][j] = multiplie ? cases[i][j] * valeur : cases[i][j] + valeur;
	}

	/** Rend la place prise d'avance par les écritures. */
	public void compresse()
	{
		erreur = ERR_AUCUNE;
		cases = valeurs();
	}

	/** Une copie des cases, à la taille exacte de la matrice. */
	public double[][] valeurs()
	{
		double[][] copie = new double[nbLignes][];
		for (int i = 0; i < nbLignes; i++)
			copie[i] = Arrays.copyOf(cases[i], nbColonnes);
		return copie;
	}

	/** Remplace le contenu par ces cases (un tableau de lignes de même longueur). */
	public void setValeurs(double[][] valeurs)
	{
		erreur = ERR_AUCUNE;
		cases = valeurs;
		nbLignes = valeurs.length;
		nbColonnes = nbLignes > 0 ? valeurs[0].length : 0;
	}

	public double[][] additionne(Matrice autre) throws MatriceException
	{
		erreur = ERR_AUCUNE;
		if (nbLignes != autre.nbLignes || nbColonnes != autre.nbColonnes)
			throw echec(ERR_DIMENSIONS);
		double[][] r = new double[nbLignes][nbColonnes];
		for (int i = 0; i < nbLignes; i++)
			for (int j = 0; j < nbColonnes; j++)
				r[i][j] = cases[i][j] + autre.cases[i][j];
		return r;
	}

	public double[][] multiplie(Matrice autre) throws MatriceException
	{
		erreur = ERR_AUCUNE;
		if (nbColonnes != autre.nbLignes || nbLignes == 0)
			throw echec(ERR_DIMENSIONS);
		double[][] r = new double[nbLignes][autre.nbColonnes];
		for (int i = 0; i < nbLignes; i++)
			for (int j = 0; j < autre.nbColonnes; j++)
			{
				double s = 0;
				for (int k = 0; k < nbColonnes; k++)
					s += cases[i][k] * autre.cases[k][j];
				r[i][j] = s;
			}
		return r;
	}

	public double[][] transpose() throws MatriceException
	{
		erreur = ERR_AUCUNE;
		if (nbLignes == 0)
			throw echec(ERR_DIMENSIONS);
		double[][] r = new double[nbColonnes][nbLignes];
		for (int i = 0; i < nbLignes; i++)
			for (int j = 0; j < nbColonnes; j++)
				r[j][i] = cases[i][j];
		return r;
	}

	/** Inverse par la méthode de Gauss-Jordan, en prenant pour pivot le plus grand élément de la colonne. */
	public double[][] inverse() throws MatriceException
	{
		if (nbLignes != nbColonnes || nbLignes == 0)
			throw echec(ERR_NON_CARREE);
		int n = nbLignes;
		double[][] a = valeurs();
		double[][] r = new double[n][n];
		for (int i = 0; i < n; i++)
			r[i][i] = 1;
		for (int c = 0; c < n; c++)
		{
			int p = pivot(a, c);
			if (p < 0)
				throw echec(ERR_SINGULIERE);
			echange(a, c, p);
			echange(r, c, p);
			double d = a[c][c];
			for (int j = 0; j < n; j++)
			{
				a[c][j] /= d;
				r[c][j] /= d;
			}
			for (int i = 0; i < n; i++)
			{
				double f = a[i][c];
				if (i == c || f == 0)
					continue;
				for (int j = 0; j < n; j++)
				{
					a[i][j] -= f * a[c][j];
					r[i][j] -= f * r[c][j];
				}
			}
		}
		erreur = ERR_AUCUNE;
		return r;
	}

	/** Déterminant par élimination de Gauss ; 0 (et l'erreur notée) si la matrice n'est pas carrée. */
	public double determinant()
	{
		if (nbLignes != nbColonnes || nbLignes == 0)
		{
			erreur = ERR_NON_CARREE;
			return 0;
		}
		erreur = ERR_AUCUNE;
		int n = nbLignes;
		double[][] a = valeurs();
		double det = 1;
		for (int c = 0; c < n; c++)
		{
			int p = pivot(a, c);
			if (p < 0)
				return 0;
			if (p != c)
			{
				echange(a, c, p);
				det = -det;
			}
			det *= a[c][c];
			for (int i = c + 1; i < n; i++)
			{
				double f = a[i][c] / a[c][c];
				for (int j = c; j < n; j++)
					a[i][j] -= f * a[c][j];
			}
		}
		return det;
	}

	private static int pivot(double[][] a, int c)
	{
		int p = -1;
		for (int i = c; i < a.length; i++)
			if (a[i][c] != 0 && (p < 0 || Math.abs(a[i][c]) > Math.abs(a[p][c])))
				p = i;
		return p;
	}

	private static void echange(double[][] a, int i, int j)
	{
		double[] t = a[i];
		a[i] = a[j];
		a[j] = t;
	}
}
