/*
 * Reports on external storage volumes. Each function opens a WDContexte named by an entry of
 * strings. It converts the user's volume number with decrementIfPositive before calling
 * ExternalStorage, then releases the context in finally. The memory, removability, directory and
 * cache calls catch NumberedFile, pass it to WDErreurManager and return a fallback value. The
 * state and count queries catch nothing, so their exceptions propagate after the release.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.file.ExternalStorage;
import fr.pcsoft.wdjava.file.NumberedFile;

public class WDAPIStorage
{
    /**
     * Context names by index: 0 memory size, 1 removable, 2 directory, 3 state, 4 count, 5 cache.
     */
    private final static String strings[] = { decodeString(stringToChars("")),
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
			// XOR keys by position modulo 5, used only for this class's strings array.
			chars[i] = (char)(c ^ (mod == 0 ? 0xd : mod == 1 ? 0x7f : mod == 2 ? 0x34 : mod == 3 ? 0x4d : 0x39));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char c = chars[0];
			c ^= 0x39;
			chars[0] = c;
		}
		return chars;
	}

	public static final WDEntier8 sysMemoireStockageExterne(int externalMemory)
    {
        // sizeType defaults to 3 and is passed unchanged to getMemorySize.
        return sysMemoireStockageExterne(externalMemory,3);
    }

    /**
     * @wd.name sysMemoireStockageExterne
     * @wd.return Mémoire du stockage externe spécifié.
     *         En cas d'erreur, -1 est renvoyé.
     */
    public static final WDEntier8 sysMemoireStockageExterne(int externalMemory, int sizeType)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[0]);

        try
        {
            try
            {
                // Example: a volume number of 1 reaches getMemorySize as 0.
                return new WDEntier8(ExternalStorage
                        .getMemorySize(ValueConverter.decrementIfPositive(externalMemory),
                                sizeType));
            }
            catch(NumberedFile e)
            {
                WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            }
            // Reached only after the NumberedFile has been reported, so the caller gets -1
            // together with the error.
            return new WDEntier8(-1);
        }
        finally
        {
            // Outside the inner try, so the release also runs when handleError itself throws.
            contexte.release();
        }
    }

    /**
     * @wd.name sysStockageExterneAmovible
     * @wd.return Vrai si le stockage externe est amovible et Faux sinon.
     *         En cas d'erreur, Faux est renvoyé.
     */
    public static final WDBooleen sysStockageExterneAmovible(int externalMemory)
    {
        // The only context here opened with an extra 0 and the LOLLIPOP level; the others pass
        // just the name.
        WDContexte contexte = WDContexteManager.openContexte(strings[1],0, AndroidVersion.LOLLIPOP.getNumero());

        try
        {
            try
            {
                return new WDBooleen(ExternalStorage.isRemovable(ValueConverter
                        .decrementIfPositive(externalMemory)));
            }
            catch(NumberedFile e)
            {
                WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            }
            // Reached only when isRemovable threw and the error was reported.
            return new WDBooleen();
        }
        finally
        {
            contexte.release();
        }
    }

    /**
     * @wd.name sysRepStockageExterne
     * @wd.return Contient le chemin du stockage externe.
     *         En cas d'erreur, une chaîne vide est renvoyée.
     */
    public static final WDChaine sysRepStockageExterne(int externalMemory, int params)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[2]);

        try
        {
            try
            {
                // params is passed unchanged; only the volume number is converted.
                return new WDChaine(ExternalStorage.getDirectory(ValueConverter
                        .decrementIfPositive(externalMemory),params));
            }
            catch(NumberedFile e)
            {
                WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            }
            // Fallback after the error was reported: an empty WDChaine, built with the no-argument
            // constructor.
            return new WDChaine();
        }
        finally
        {
            contexte.release();
        }
    }

    /**
     * @wd.name sysEtatStockageExterne
     * @wd.return Retourne la constante indiquant l'état du stockage externe
     */
    public static final WDEntier4 sysEtatStockageExterne(int externalMemory)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[3]);

        try
        {
            // No catch, so an exception from getState propagates once the context is released.
            return new WDEntier4(ExternalStorage.getState(ValueConverter.decrementIfPositive(externalMemory)));
        }
        finally
        {
            contexte.release();
        }
    }

    /**
     * @wd.name sysNbStockageExterne
     * @wd.noparam
     * @wd.return Retourne le nombre de mémoires de stockage externe
     */
    public static final WDEntier4 sysNbStockageExterne()
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[4]);

        try
        {
            // The count takes no volume number, so no conversion is needed.
            return new WDEntier4(ExternalStorage.getCount());
        }
        finally
        {
            contexte.release();
        }
    }

    /**
     * @wd.name sysCacheStockageExterne
     * @wd.return La fonction renvoie le chemin du cache du stockage externe.
     *         En cas d'erreur, une chaîne vide sera renvoyée.
     */
    public static final WDChaine sysCacheStockageExterne(int externalMemory)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[5]);

        try
        {
            try
            {
                // The volume number is lowered the same way as in the other functions.
                return new WDChaine(ExternalStorage.getCacheDirectory(ValueConverter
                        .decrementIfPositive(externalMemory)));
            }
            catch(NumberedFile e)
            {
                WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            }
            // Reached only after the NumberedFile from getCacheDirectory was reported.
            return new WDChaine();
        }
        finally
        {
            contexte.release();
        }
    }

}
