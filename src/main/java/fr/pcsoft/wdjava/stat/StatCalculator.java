package fr.pcsoft.wdjava.stat;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Les calculs des fonctions Stat*. La source est le texte d'une table ou d'une liste : une ligne par élément (séparées
 * par CR LF, LF ou CR), les colonnes séparées par des tabulations ; les colonnes sont numérotées à partir de 0.
 * Le mode (vrai par défaut) ne retient que les cases numériques ; sinon une case vide ou non numérique compte pour 0.
 * Chaque calcul note son code d'erreur (ERR_*), que statErreur rend.
 */
public class StatCalculator
{
	public static final int ERR_AUCUNE = 0;
	/** La source n'a pas de valeur dans la colonne demandée. */
	public static final int ERR_AUCUNE_VALEUR = 1;
	/** Pas assez de valeurs pour le calcul (une variance d'échantillon en demande deux). */
	public static final int ERR_CALCUL = 2;

	/** Types de moyenne (0, celle de statMoyenne par défaut, est la moyenne arithmétique). */
	public static final int MOYENNE_ARITHMETIQUE = 0;
	public static final int MOYENNE_GEOMETRIQUE = 1;
	public static final int MOYENNE_HARMONIQUE = 2;

	private static int derniereErreur = ERR_AUCUNE;

	public static int getLastError()
	{
		return derniereErreur;
	}

	private static double erreur(int code)
	{
		derniereErreur = code;
		return 0;
	}

	private static String[] lignes(String source)
	{
		return source == null || source.isEmpty() ? new String[0] : source.split("\r\n|\n|\r");
	}

	/** La case d'une ligne, ou null quand la ligne n'a pas cette colonne ou que la case ne compte pas. */
	private static Double valeur(String ligne, int colonne, boolean numeriquesSeuls)
	{
		String[] cases = ligne.split("\t", -1);
		BigDecimal nombre = colonne >= 0 && colonne < cases.length ? ValueConverter.parseNumber(cases[colonne]) : null;
		if (nombre != null)
			return nombre.doubleValue();
		return numeriquesSeuls || colonne < 0 || colonne >= cases.length ? null : 0.0;
	}

	/** Les valeurs retenues d'une colonne. */
	private static double[] colonne(String source, int colonne, boolean numeriquesSeuls)
	{
		derniereErreur = ERR_AUCUNE;
		List<Double> valeurs = new ArrayList<Double>();
		for (String ligne : lignes(source))
		{
			Double v = valeur(ligne, colonne, numeriquesSeuls);
			if (v != null)
				valeurs.add(v);
		}
		double[] r = new double[valeurs.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = valeurs.get(i);
		return r;
	}

	/** Les couples de valeurs de deux colonnes, pris sur les lignes où les deux cases sont retenues. */
	private static double[][] couples(String source, int colonne1, int colonne2, boolean numeriquesSeuls)
	{
		derniereErreur = ERR_AUCUNE;
		List<double[]> couples = new ArrayList<double[]>();
		for (String ligne : lignes(source))
		{
			Double x = valeur(ligne, colonne1, numeriquesSeuls), y = valeur(ligne, colonne2, numeriquesSeuls);
			if (x != null && y != null)
				couples.add(new double[] { x, y });
		}
		return couples.toArray(new double[0][]);
	}

	private static double moyenne(double[] v)
	{
		double s = 0;
		for (double x : v)
			s += x;
		return s / v.length;
	}

	public static double sum(String source, int colonne, boolean numeriquesSeuls)
	{
		double s = 0;
		for (double x : colonne(source, colonne, numeriquesSeuls))
			s += x;
		return s;
	}

	public static double mean(String source, int type, int colonne, boolean numeriquesSeuls)
	{
		double[] v = colonne(source, colonne, numeriquesSeuls);
		if (v.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		switch (type)
		{
			case MOYENNE_GEOMETRIQUE:
				double logs = 0;
				for (double x : v)
				{
					if (x <= 0)
						return erreur(ERR_CALCUL);
					logs += Math.log(x);
				}
				return Math.exp(logs / v.length);
			case MOYENNE_HARMONIQUE:
				double inverses = 0;
				for (double x : v)
				{
					if (x == 0)
						return erreur(ERR_CALCUL);
					inverses += 1 / x;
				}
				return v.length / inverses;
			default:
				return moyenne(v);
		}
	}

	/** Le minimum (min=true) ou le maximum de la colonne. */
	public static double extremum(String source, int colonne, boolean numeriquesSeuls, boolean min)
	{
		double[] v = colonne(source, colonne, numeriquesSeuls);
		if (v.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		double r = v[0];
		for (double x : v)
			r = min ? Math.min(r, x) : Math.max(r, x);
		return r;
	}

	/** Variance de la population (divisée par n) ou de l'échantillon (divisée par n - 1). */
	public static double variance(String source, int colonne, boolean numeriquesSeuls, boolean population)
	{
		double[] v = colonne(source, colonne, numeriquesSeuls);
		if (v.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		if (!population && v.length < 2)
			return erreur(ERR_CALCUL);
		double m = moyenne(v), s = 0;
		for (double x : v)
			s += (x - m) * (x - m);
		return s / (population ? v.length : v.length - 1);
	}

	public static double standardDeviation(String source, int colonne, boolean numeriquesSeuls, boolean population)
	{
		return Math.sqrt(variance(source, colonne, numeriquesSeuls, population));
	}

	/** Écart moyen : la moyenne des écarts absolus à la moyenne. */
	public static double meanDeviation(String source, int colonne, boolean numeriquesSeuls)
	{
		double[] v = colonne(source, colonne, numeriquesSeuls);
		if (v.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		double m = moyenne(v), s = 0;
		for (double x : v)
			s += Math.abs(x - m);
		return s / v.length;
	}

	/** Covariance (de la population) de deux colonnes. */
	public static double covariance(String source, int colonne1, int colonne2, boolean numeriquesSeuls)
	{
		double[][] c = couples(source, colonne1, colonne2, numeriquesSeuls);
		if (c.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		double mx = 0, my = 0, s = 0;
		for (double[] xy : c)
		{
			mx += xy[0] / c.length;
			my += xy[1] / c.length;
		}
		for (double[] xy : c)
			s += (xy[0] - mx) * (xy[1] - my);
		return s / c.length;
	}

	/** Coefficient de corrélation linéaire de deux colonnes. */
	public static double correlation(String source, int colonne1, int colonne2, boolean numeriquesSeuls)
	{
		double[][] c = couples(source, colonne1, colonne2, numeriquesSeuls);
		if (c.length == 0)
			return erreur(ERR_AUCUNE_VALEUR);
		double mx = 0, my = 0, sxy = 0, sxx = 0, syy = 0;
		for (double[] xy : c)
		{
			mx += xy[0] / c.length;
			my += xy[1] / c.length;
		}
		for (double[] xy : c)
		{
			sxy += (xy[0] - mx) * (xy[1] - my);
			sxx += (xy[0] - mx) * (xy[0] - mx);
			syy += (xy[1] - my) * (xy[1] - my);
		}
		if (sxx == 0 || syy == 0)
			return erreur(ERR_CALCUL);
		return sxy / Math.sqrt(sxx * syy);
	}
}
