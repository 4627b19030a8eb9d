/*
 * Exposes statistic functions over a table named by tbl. Each short overload fills the missing
 * arguments and forwards to a full version. The full version opens a WDContexte named by an entry
 * of strings, calls the matching StatCalculator method, wraps the number in a WDReel and releases
 * the context in finally. Most column numbers pass through ValueConverter.decrementIfPositive, so
 * a positive user column number reaches the calculator one lower. The last int argument becomes a
 * boolean flag that is set for any value other than defaultMode. Nothing is caught here, so
 * exceptions propagate after the release.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.stat.StatCalculator;

public class WDAPIStat
{
    /**
     * Only the value 0 clears a flag, and the short overloads pass 1, so the flag is set by
     * default; the one-argument statMoyenne also passes this value as its column number.
     */
    protected final static int  defaultMode = 0;
    /**
     * Context names by index: 0 statSomme, 1 statCovariance, 2 statEcartMoyen, 3 statErreur, 4
     * statEcartTypeP, 5 statMax, 6 statCorrelation, 7 statMin, 8 statMoyenne, 9 statEcartType, 10
     * statVarianceP, 11 statVariance; reordering entries changes the name each function opens.
     */
    private final static String strings[]   = { decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")) };

	private static String decodeString(char[] chars) {
		final int count = chars.length;
		for (int i=0; count>i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// The five position keys differ from those in the other classes, so a string array is
			// only valid with its own class's decoder.
			chars[i] = (char)(c ^ (mod == 0 ? 0x5 : mod == 1 ? 0x2c : mod == 2 ? 0x68 : mod == 3 ? 0x65 : 0x74));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		// Only a single-character input is XORed here, using the key decodeString applies at
		// position 4; longer inputs are returned unchanged.
		if (chars.length == 1) {
			char c = chars[0];
			c ^= 0x74;
			chars[0] = c;
		}
		return chars;
	}

	public static final WDObjet statCorrelation(String tbl)
    {
        // Defaults: columns 1 and 2 with mode 1, so the flag is set.
        return statCorrelation(tbl,1,2,1);
    }

    public static final WDObjet statCorrelation(String tbl, int numCol)
    {
        return statCorrelation(tbl,numCol,2,1);
    }

    public static final WDObjet statCorrelation(String tbl, int numColDebut, int numColFin)
    {
        return statCorrelation(tbl,numColDebut,numColFin,1);
    }

    public static final WDObjet statCorrelation(String tbl, int numColDebut, int numColFin,
            int modeCorrel)
    {
        // Example: modeCorrel 0 gives false, while 1 or any other value gives true.
        boolean bModePuissance = modeCorrel != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[6],defaultMode);

        try
        {
            // Both bounds are lowered: columns 1 and 2 reach correlation as 0 and 1.
            return new WDReel(StatCalculator.correlation(tbl,ValueConverter.decrementIfPositive(numColDebut),
                    ValueConverter.decrementIfPositive(numColFin),bModePuissance));
        }
        finally
        {
            contexte.release();
        }
    }

    public static final WDObjet statEcartTypeP(String tbl)
    {
        return statEcartTypeP(tbl,1,1);
    }

    public static final WDObjet statEcartTypeP(String tbl, int numCol)
    {
        return statEcartTypeP(tbl,numCol,1);
    }

    public static final WDObjet statEcartTypeP(String tbl, int numCol, int modeEcartPred)
    {
        boolean bModePuissance = modeEcartPred != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[4],defaultMode);

        try
        {
            // Same calculator as statEcartType; only the last argument differs, true here and
            // false there.
            return new WDReel(StatCalculator.standardDeviation(tbl,ValueConverter.decrementIfPositive(numCol),bModePuissance,
                    true));
        }
        finally
        {
            contexte.release();
        }
    }

    public static WDObjet statVarianceP(String tbl)
    {
        return statVarianceP(tbl,1,1);
    }

    public static WDObjet statVarianceP(String tbl, int numCol)
    {
        return statVarianceP(tbl,numCol,1);
    }

    public static WDObjet statVarianceP(String tbl, int numCol, int modeVariance)
    {
        boolean bModePuissance = modeVariance != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[10],defaultMode);

        try
        {
            // The last argument is true here, while statVariance passes false to the same
            // calculator call.
            return new WDReel(StatCalculator.variance(tbl,ValueConverter.decrementIfPositive(numCol),bModePuissance,
                    true));
        }
        finally
        {
            contexte.release();
        }
    }

    public static WDObjet statVariance(String tbl)
    {
        return statVariance(tbl,1,1);
    }

    public static WDObjet statVariance(String tbl, int numCol)
    {
        return statVariance(tbl,numCol,1);
    }

    public static WDObjet statVariance(String tbl, int numCol, int modeVariance)
    {
        boolean bModePuissance = modeVariance != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[11],defaultMode);

        try
        {
            // Same call as statVarianceP, but the last argument is false.
            return new WDReel(StatCalculator.variance(tbl,ValueConverter.decrementIfPositive(numCol),bModePuissance,
                    false));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statMax(String tbl)
    {
        return statMax(tbl,1,1);
    }

    public final static WDObjet statMax(String tbl, int numCol)
    {
        return statMax(tbl,numCol,1);
    }

    public final static WDObjet statMax(String tbl, int numCol, int colMax)
    {
        // The third argument is only tested against defaultMode; it never names a column.
        boolean bNumerique = colMax != defaultMode;
        WDContexte contexte = WDContexteManager.openContexte(strings[5],defaultMode);

        try
        {
            // The last argument false selects the maximum; statMin passes true to the same
            // extremum call.
            return new WDReel(StatCalculator.extremum(tbl,ValueConverter.decrementIfPositive(numCol),bNumerique,false));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statMin(String tbl)
    {
        return statMin(tbl,1,1);
    }

    public final static WDObjet statMin(String tbl, int numCol)
    {
        return statMin(tbl,numCol,1);
    }

    public final static WDObjet statMin(String tbl, int numCol, int colMin)
    {
        boolean bNumerique = colMin != defaultMode;
        WDContexte contexte = WDContexteManager.openContexte(strings[7],defaultMode);

        try
        {
            // true here, where statMax passes false.
            return new WDReel(StatCalculator.extremum(tbl,ValueConverter.decrementIfPositive(numCol),bNumerique,true));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statMoyenne(String tbl)
    {
        return statMoyenne(tbl,defaultMode,1,1);
    }

    public final static WDObjet statMoyenne(String tbl, int numCol)
    {
        return statMoyenne(tbl,numCol,1,1);
    }

    public final static WDObjet statMoyenne(String tbl, int numCol, int numCol2)
    {
        return statMoyenne(tbl,numCol,numCol2,1);
    }

    public final static WDObjet statMoyenne(String tbl, int numCol, int numCol2, int mode)
    {
        boolean bMode2 = mode != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[8],defaultMode);

        try
        {
            // Only numCol2 goes through decrementIfPositive; numCol reaches mean unchanged.
            return new WDReel(StatCalculator.mean(tbl,numCol,ValueConverter.decrementIfPositive(numCol2),bMode2));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statEcartMoyen(String tbl)
    {
        return statEcartMoyen(tbl,1,1);
    }

    public final static WDObjet statEcartMoyen(String tbl, int numCol)
    {
        return statEcartMoyen(tbl,numCol,1);
    }

    public final static WDObjet statEcartMoyen(String tbl, int numCol, int numCol2)
    {
        // numCol2 serves only as the flag, and no second column is passed to meanDeviation.
        boolean bMode2 = numCol2 != defaultMode;
        WDContexte contexte = WDContexteManager.openContexte(strings[2],defaultMode);

        try
        {
            return new WDReel(StatCalculator.meanDeviation(tbl,ValueConverter.decrementIfPositive(numCol),bMode2));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statEcartType(String tbl)
    {
        return statEcartType(tbl,1,1);
    }

    public final static WDObjet statEcartType(String tbl, int numCol)
    {
        return statEcartType(tbl,numCol,1);
    }

    public final static WDObjet statEcartType(String tbl, int numCol, int coef)
    {
        // As in the other functions, any coef other than 0 sets the flag.
        boolean bModePuissance = coef != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[9],defaultMode);

        try
        {
            return new WDReel(StatCalculator.standardDeviation(tbl,ValueConverter.decrementIfPositive(numCol),bModePuissance,
                    false));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statSomme(String tbl)
    {
        return statSomme(tbl,1,1);
    }

    public final static WDObjet statSomme(String tbl, int numCol)
    {
        return statSomme(tbl,numCol,1);
    }

    public final static WDObjet statSomme(String tbl, int numCol, int colS)
    {
        boolean bModePuissance = colS != defaultMode;

        WDContexte contexte = WDContexteManager.openContexte(strings[0],defaultMode);

        try
        {
            // Example: statSomme(tbl) arrives here with numCol 1 and colS 1, so sum gets index 0
            // and true.
            return new WDReel(StatCalculator.sum(tbl,ValueConverter.decrementIfPositive(numCol),bModePuissance));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statCovariance(String tbl)
    {
        // Defaults: columns 1 and 2 with mode 1, the same as statCorrelation.
        return statCovariance(tbl,1,2,1);
    }

    public final static WDObjet statCovariance(String tbl, int numCol)
    {
        return statCovariance(tbl,numCol,2,1);
    }

    public final static WDObjet statCovariance(String tbl, int numCol, int numCol2)
    {
        return statCovariance(tbl,numCol,numCol2,1);
    }

    public final static WDObjet statCovariance(String tbl, int numCol, int numCol2,
            int coefficient)
    {
        boolean bModePuissance = coefficient != defaultMode;
        WDContexte contexte = WDContexteManager.openContexte(strings[1],defaultMode);

        try
        {
            // Both columns are lowered, so the defaults 1 and 2 become 0 and 1.
            return new WDReel(StatCalculator.covariance(tbl,ValueConverter.decrementIfPositive(numCol),
                    ValueConverter.decrementIfPositive(numCol2),bModePuissance));
        }
        finally
        {
            contexte.release();
        }
    }

    public final static WDObjet statErreur()
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[3],defaultMode);

        try
        {
            // Takes no table; it returns the calculator's getLastError code as a WDEntier4.
            return new WDEntier4(StatCalculator.getLastError());
        }
        finally
        {
            contexte.release();
        }

    }

}
