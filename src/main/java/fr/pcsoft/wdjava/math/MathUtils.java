package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calculs numériques des fonctions mathématiques.
 */
public class MathUtils
{
	/** Arrondi à nDecimales : mode 2 = supérieur, 3 = inférieur, 4 = au plus proche (0,5 s'éloigne de zéro). */
	public static WDObjet arrondir(WDObjet valeur, int nDecimales, int mode)
	{
		RoundingMode rm = mode == 2 ? RoundingMode.CEILING : mode == 3 ? RoundingMode.FLOOR : RoundingMode.HALF_UP;
		BigDecimal resultat = BigDecimal.valueOf(valeur.getDouble()).setScale(nDecimales, rm);
		return new WDReel(resultat.doubleValue());
	}

	public static long factorielle(int n)
	{
		long resultat = 1;
		for (int i = 2; i <= n; i++)
		{
			resultat *= i;
		}
		return resultat;
	}

	public static int floorToInt(float valeur)
	{
		return (int) Math.floor(valeur);
	}

	public static int ceilToInt(float valeur)
	{
		return (int) Math.ceil(valeur);
	}

	/** A value rounded to n decimals (half away from zero). */
	public static double round(double valeur, int nDecimales)
	{
		return java.math.BigDecimal.valueOf(valeur).setScale(nDecimales, java.math.RoundingMode.HALF_UP).doubleValue();
	}
}
