package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.mask.NumericMask;

/**
 * Utilitaires pour le champ graphe..
 */
public class ChartUtils
{
	/**
	 * Permet d'obtenir une couleur dans la palette associée aux graphes et dont
	 * l'index est donné en paramètre.<br>
	 * Cette palette utilise un mécanisme de <i>wrap-around</i> (ie : si l'index
	 * est supérieur ou égal à 11 alors c'est le modulo 11 de l'index qui est pris
	 * en compte)..
	 * 
	 * @param index
	 *            L'index de la couleur à récupérer (peut être supérieur ou égal
	 *            à 11).<br>
	 *            Si l'index est négatif et n'est pas un multiple de 11 alors
	 *            c'est une couleur noire opaque qui est renvoyée.
	 * @return La couleur correspondant à l'index donné.
	 */
	public static final ColorInfo getSeriesColor(int index)
	{
		final int rgb;
		// Java's % keeps the sign: index 13 gives 2, -11 gives 0, and -3 gives -3, which falls to
		// default.
		switch (index % 11)
		{
			case 0:
				rgb = 16766016;
				break;
			case 1:
				rgb = 14130680;
				break;
			case 2:
				rgb = 6669286;
				break;
			case 3:
				rgb = 11592755;
				break;
			case 4:
				rgb = 16760681;
				break;
			case 5:
				rgb = 11707391;
				break;
			case 6:
				rgb = 6215627;
				break;
			case 7:
				rgb = 14215979;
				break;
			case 8:
				rgb = 16752071;
				break;
			case 9:
				rgb = 6795240;
				break;
			case 10:
				rgb = 8971121;
				break;
			default:
				rgb = 0;
				break;
		}

		// Alpha is forced to 0xff, so the default case yields opaque black.
		return ColorUtils2.fromArgb(0xff000000 | rgb);
	}

	public static final int getTextHeight( Paint cet )
	{
		// ascent() is negative, hence abs. Each part is rounded up separately, e.g. descent 3.2
		// and ascent -11.5 give 4 + 12 = 16.
		return (int) Math.ceil( cet.descent() ) + (int) Math.ceil( Math.abs( cet.ascent() ) );
	}

	public static final String formatValue( double minDouble, NumericMask agrestringinfoval, boolean isDOUBLE)
	{
		String value = null;
	    if (isDOUBLE)
	    {
	      value = ValueConverter.formatDecimal(minDouble, 15);
	    }
	    else
	    {
	      // The cast truncates toward zero: 2.9 gives "2" and -2.9 gives "-2". Values out of int
	      // range saturate at the int limits.
	      value = String.valueOf((int)minDouble);
	    }

	    if (agrestringinfoval != null) {
	      // With a null format the raw string is returned.
	      value = agrestringinfoval.apply(value);
	    }
	    return value;
	}

	/**
	 * Linear blend, e.g. current 10, next 20 and value 0.25 give 12.5.
	 */
	public static final double interpolate( double current, double next, double value )
	{
		// At 1 the result is exactly next, with no rounding from the blend.
		if ( value == 1.0D )
		{
			return next;
		}
		return next * value + ( 1.0D - value ) * current;
	}
	
}
