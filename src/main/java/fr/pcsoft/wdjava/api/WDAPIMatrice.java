/*
 * Exposes the matrix functions as static entry points that each forward to MatriceManager, with
 * every matrix identified by a String. Each operation except matExiste runs inside a WDContexte
 * opened with an entry of lookupStrings, either directly or through the overload or alias it
 * delegates to. The primitive result is wrapped in a WDBooleen, WDEntier4, WDReel or WDChaine, and
 * the context is released in a finally block, so it is freed even when the manager throws. Only
 * the multiply, fill, write, add, transpose and inverse methods catch MatriceException; they turn
 * it into a raised error and a false result, and all other exceptions propagate to the caller.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.math.MatriceException;
import fr.pcsoft.wdjava.math.MatriceManager;

public class WDAPIMatrice {
	/**
	 * Holds the context arguments and the default separator, indexed by the methods below. Index 1
	 * serves as the separator for both the column and row readers, and each of the other nineteen
	 * indices is used by exactly one method.
	 */
	private static final String[] lookupStrings = { 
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
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars(""))
		};
	/**
	 * Supplies lookupStrings[1] as the separator, so the result is the same as calling the
	 * three-argument overload with that value.
	 */
	public static WDChaine matLitColonne(String matrice, int nCol) { return matLitColonne(matrice, nCol, lookupStrings[1]); }
	
	/**
	 * Alias of matNbLigne, so it runs under that method's context rather than one of its own.
	 */
	public static WDEntier4 matNbRow(String matrice) { return matNbLigne(matrice); }
	
	/**
	 * Alias of matRemplit with the same argument order: value, row count, column count.
	 */
	public static WDBooleen matRemplie(String opDe, double oporder1, int oporder2, int oporder3) { return matRemplit( opDe, oporder1, oporder2, oporder3);}

	public static WDChaine matLitColonne(String matrice, int nCol, String separateur) {
		// The context stays open for the whole litColonne call, and finally releases it on both
		// the normal and the exceptional path.
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[4]);
		try {
			return new WDChaine(MatriceManager.litColonne(matrice, nCol, separateur));
		} finally {
			contexte.liberer();
		}
	}
	
	public static WDEntier4 matNbColonne(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[2]);
		try {
			return new WDEntier4(MatriceManager.nbColonne(matrice));
		} finally {
			contexte.liberer();
		}
	}
	
	public static WDEntier4 matErreur(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[16]);
		try {
			// Returns the manager's error code for this matrix as a WDEntier4; no exception is
			// caught here.
			return new WDEntier4(MatriceManager.getErreur(matrice));
		} finally {
			contexte.liberer();
		}
	}

	public static void matReelAdditionne(String matrice, double valeur) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0]);
		try {
			MatriceManager.reelAdditionne(matrice, valeur);
		} finally {
			contexte.liberer();
		}
	}

	public static final void matCompresse(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[8]);
		try {
			MatriceManager.compresse(matrice);
		} finally {
			contexte.liberer();
		}
	}

	public static void matSupprime(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[7]);
		try {
			MatriceManager.supprime(matrice);
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matMultiplie(String matResultat, String matrice1,
			String matrice2) {
		// matResultat receives the product of matrice1 and matrice2, and a MatriceException is
		// converted into a raised error and false.
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[3]);

		try {
			return new WDBooleen(MatriceManager.multiplie(matResultat, matrice1, matrice2));
		} catch (MatriceException e) {
			// Raises the error on the still-open context, with the exception's message and code;
			// finally releases the context only after this call.
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			// Reached only if declencherErreur returns normally; the caller then sees false
			// instead of an exception.
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	public static WDChaine matLitLigne(String matrice, int nLigne) {
		// Uses the same default separator as the column reader, so rows and columns read without a
		// separator are formatted alike.
		return matLitLigne(matrice, nLigne, lookupStrings[1]);
	}

	public static WDChaine matLitLigne(String matrice, int nLigne,
			String separateur) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[6]);
		try {
			return new WDChaine(MatriceManager.litLigne(matrice, nLigne, separateur));
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matCree(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[10]);
		try {
			// Unlike the writing methods, this one does not catch MatriceException, so any failure
			// in cree reaches the caller.
			return new WDBooleen(MatriceManager.cree(matrice));
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matRemplit(String matrice, double valeur,
			int nbLignes, int nbColonnes) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[11]);
		try {
			// A MatriceException raised while filling, for example over the requested row and
			// column counts, is handled like the other writers.
			return new WDBooleen(MatriceManager.remplit(matrice, valeur, nbLignes, nbColonnes));
		} catch (MatriceException e) {
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matEcrit(String matrice, double rValeur,
			int nLigne, int nCol) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[13]);
		try {
			return new WDBooleen(MatriceManager.ecrit(matrice, rValeur, nLigne, nCol));
		} catch (MatriceException e) {
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matAdditionne(String matResultat, String matrice1,
			String matrice2) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[12]);
		try {
			return new WDBooleen(MatriceManager.additionne(matResultat, matrice1, matrice2));
		} catch (MatriceException e) {
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matCopie(String matrice1, String matrice2) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[14]);
		try {
			return new WDBooleen(MatriceManager.copie(matrice1, matrice2));
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matExiste(String matrice) {
		// Opens no context and catches nothing; the boolean from existe is wrapped directly.
		return new WDBooleen(MatriceManager.existe(matrice));
	}

	public static WDReel matDeterminant(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[17]);
		try {
			// The determinant comes back as a double and is wrapped in a WDReel without any check
			// of the matrix shape here.
			return new WDReel(MatriceManager.determinant(matrice));
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matTranspose(String matrice1, String matrice2) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[5]);
		try {
			return new WDBooleen(MatriceManager.transpose(matrice1, matrice2));
		} catch (MatriceException e) {
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}

	}

	public static void matReelMultiplie(String matrice, double oporder) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[15]);
		try {
			MatriceManager.reelMultiplie(matrice, oporder);
		} finally {
			contexte.liberer();
		}
	}

	public static WDReel matLit(String matrice, int nLigne, int nCol) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[9]);
		try {

			// Reads the single cell at (nLigne, nCol) as a double; errors from lit are not caught.
			return new WDReel(MatriceManager.lit(matrice, nLigne, nCol));
		} finally {
			contexte.liberer();
		}
	}

	public static WDEntier4 matNbLigne(String matrice) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[19]);
		try {
			return new WDEntier4(MatriceManager.nbLigne(matrice));
		} finally {
			contexte.liberer();
		}
	}

	public static WDBooleen matInverse(String matrice1, String matrice2) {
		WDContexte contexte = WDContexteManager.openContexte(lookupStrings[18]);
		try {
			return new WDBooleen(MatriceManager.inverse(matrice1, matrice2));
		} catch (MatriceException e) {
			WDErreurManager.declencherErreur(contexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			contexte.liberer();
		}
	}

	/**
	 * Each character is XORed in place with one of five constants, chosen by its index modulo 5,
	 * so the pattern repeats every five characters. The caller's array is changed, and the result
	 * is returned as an interned String.
	 */
	private static String decodeString(char[] chars) {
		
		for (int i = 0, l = chars.length; l > i; i++) {
			chars[i] ^= (i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 108
					: 12)
							: 40)
					: 110) : 11;
		}
		return new String(chars).intern();

	}
	
	private static char[] stringToChars(String source) {
		char[] chars = source.toCharArray();
		// A one-character input is XORed once here, before decodeString applies its per-position
		// constant; longer inputs pass through unchanged.
		if (chars.length == 1) {chars[0] ^= 108;}
		return chars;
	}
}
