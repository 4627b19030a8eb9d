/*
 * Formats a number as text for NumériqueVersChaine. Without a format, integral values print with
 * no decimals (3.0 gives "3") and other values use their own text. With a format, the regex groups
 * are turned into a java.util.Formatter pattern, with Locale.ROOT so the decimal separator is
 * always a point.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NumeriqueVersChaine : un nombre mis en forme selon un format "[+][0][longueur][.décimales][f|d|e|x|o]".
 */
public class WDAPINum
{
	private static final Pattern FORMAT = Pattern.compile("(\\+?)(0?)(\\d*)(?:\\.(\\d+))?([fdexXo]?)");

	public static WDChaine numeriqueVersChaine(WDObjet valeur)
	{
		double d = valeur.getDouble();
		return new WDChaine(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : valeur.getString());
	}

	public static WDChaine numeriqueVersChaine(WDObjet valeur, String format)
	{
		Matcher m = FORMAT.matcher(format.trim());
		if (!m.matches())
		{
			WDErreurManager.raiseError("Format de NumériqueVersChaine invalide : " + format);
			return new WDChaine();
		}
		// With no letter, a decimal part selects "f" and otherwise "d": "8.2" is read as "%8.2f".
		String type = m.group(5).isEmpty() ? (m.group(4) != null ? "f" : "d") : m.group(5);
		// The sign applies only to d, f and e, and the 0 flag is kept only when a width follows,
		// since Formatter rejects a zero flag without a width: "05x" with 255 gives "%05x", which
		// prints "000ff".
		StringBuilder f = new StringBuilder("%").append("dfe".contains(type) ? m.group(1) : "").append(m.group(3).isEmpty() ? "" : m.group(2)).append(m.group(3));
		if (type.equals("f") || type.equals("e"))
		{
			f.append('.').append(m.group(4) != null ? m.group(4) : "6");
			return new WDChaine(String.format(Locale.ROOT, f.append(type).toString(), valeur.getDouble()));
		}
		// d, x, X and o receive the value truncated to a long.
		return new WDChaine(String.format(Locale.ROOT, f.append(type).toString(), (long) valeur.getDouble()));
	}
}
