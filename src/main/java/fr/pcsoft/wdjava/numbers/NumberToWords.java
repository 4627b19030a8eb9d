package fr.pcsoft.wdjava.numbers;

import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Un nombre écrit en toutes lettres, en français : "deux cent vingt et un", "quatre-vingts", "mille trois cents"...
 * Un genre qui commence par "f" met au féminin un "un" final ("vingt et une") ; l'unité suit la partie entière (au
 * pluriel à partir de deux) et la partie décimale suit "virgule".
 */
public class NumberToWords
{
	private static final String[] UNITES = { "zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf",
		"dix", "onze", "douze", "treize", "quatorze", "quinze", "seize", "dix-sept", "dix-huit", "dix-neuf" };
	private static final String[] DIZAINES = { "", "", "vingt", "trente", "quarante", "cinquante", "soixante" };

	public static String toWords(WDObjet nombre, String genre, String unite)
	{
		BigDecimal valeur = nombre.getBigDecimal();
		boolean negatif = valeur.signum() < 0;
		valeur = valeur.abs();
		long entier = valeur.longValue();
		boolean feminin = genre != null && genre.toLowerCase().startsWith("f");
		StringBuilder sb = new StringBuilder(negatif ? "moins " : "").append(lettres(entier, feminin));
		if (unite != null && !unite.isEmpty())
		{
			sb.append(' ').append(unite).append(entier >= 2 && !unite.endsWith("s") ? "s" : "");
		}
		BigDecimal decimales = valeur.subtract(BigDecimal.valueOf(entier)).stripTrailingZeros();
		if (decimales.signum() > 0)
		{
			String chiffres = decimales.toPlainString().substring(2);
			sb.append(" virgule ");
			for (int i = 0; i < chiffres.length() && chiffres.charAt(i) == '0'; i++) sb.append("zéro ");
			sb.append(lettres(Long.parseLong(chiffres), feminin));
		}
		return sb.toString();
	}

	/** Un entier positif en lettres. */
	static String lettres(long n, boolean feminin)
	{
		if (n == 0) return UNITES[0];
		StringBuilder sb = new StringBuilder();
		long[] echelles = { 1_000_000_000_000L, 1_000_000_000L, 1_000_000L, 1000L };
		String[] noms = { "billion", "milliard", "million", "mille" };
		for (int i = 0; i < echelles.length; i++)
		{
			long q = n / echelles[i];
			if (q == 0) continue;
			n %= echelles[i];
			if (sb.length() > 0) sb.append(' ');
			if (i == 3)
			{
				if (q > 1) sb.append(moinsDeMille(q, false, false)).append(' ');
				sb.append("mille");
			}
			else
			{
				sb.append(moinsDeMille(q, false, false)).append(' ').append(noms[i]).append(q > 1 ? "s" : "");
			}
		}
		if (n > 0)
		{
			if (sb.length() > 0) sb.append(' ');
			sb.append(moinsDeMille(n, true, feminin));
		}
		return sb.toString();
	}

	/** De 1 à 999 ; "cents" et "quatre-vingts" ne prennent un s qu'en fin de nombre. */
	private static String moinsDeMille(long n, boolean fin, boolean feminin)
	{
		int c = (int) (n / 100);
		int r = (int) (n % 100);
		StringBuilder sb = new StringBuilder();
		if (c > 0)
		{
			if (c > 1) sb.append(UNITES[c]).append(' ');
			sb.append("cent");
			if (c > 1 && r == 0 && fin) sb.append('s');
		}
		if (r > 0)
		{
			if (sb.length() > 0) sb.append(' ');
			sb.append(moinsDeCent(r, fin, feminin));
		}
		return sb.toString();
	}

	private static String moinsDeCent(int n, boolean fin, boolean feminin)
	{
		if (n < 20) return n == 1 && feminin ? "une" : UNITES[n];
		int d = n / 10;
		int u = n % 10;
		if (d == 7 || d == 9)
		{
			String base = d == 7 ? "soixante" : "quatre-vingt";
			return base + (d == 7 && u == 1 ? " et " : "-") + UNITES[10 + u];
		}
		if (d == 8)
		{
			return u == 0 ? (fin ? "quatre-vingts" : "quatre-vingt") : "quatre-vingt-" + (u == 1 && feminin ? "une" : UNITES[u]);
		}
		if (u == 0) return DIZAINES[d];
		if (u == 1) return DIZAINES[d] + " et " + (feminin ? "une" : "un");
		return DIZAINES[d] + "-" + UNITES[u];
	}
}
