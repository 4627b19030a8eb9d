/*
 * Exposes static entry points that drive a PDF viewer control: each working method finds the
 * control from the given object through getLecteurPDF, then hands opening, closing, page turning,
 * searching or highlighting to it. Each working method opens a WDContexte with a name from
 * lookupStrings and the flag value 0xc, and releases it in a finally block, so the context is
 * closed even when the control call throws. Shorter overloads fill in defaults and forward to the
 * fullest version. lookupStrings is built once at class load by passing literals through
 * decodeChars and then decodeString.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

public class WDAPILecteurPDF {

    /**
     * Context names and one message template, indexed by position: 0 search next, 1 search first,
     * 2 search previous, 3 close, 4 turn page, 5 lookup error template, 6 open, 7 highlight.
     * Reordering entries changes which name each method reports.
     */
    private static final String[] lookupStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    public static void lecteurPDFFerme( WDObjet volet ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[3], 0xc);

        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            lecteurPDF.closeDocument();
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFOuvre( WDObjet volet, WDObjet chemin ) {
        return lecteurPDFOuvre( volet, chemin, "" );
    }

    public static void lecteurPDFTournePage( WDObjet volet, int pageNo, int bPDF ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[4], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            // pageNo goes through ValueConverter.decrementIfPositive before goToPage, and the
            // second argument is true only when bPDF is 0.
            lecteurPDF.getView().goToPage(ValueConverter.decrementIfPositive(pageNo),bPDF == 0);
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFRechercheSuivant( WDObjet volet ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[0], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            // The control's boolean search result is wrapped as a WDBooleen for the caller.
            return new WDBooleen(lecteurPDF.searchNext());
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFRecherchePremier( WDObjet volet, String mot ) {
        // Forwards with bCasse set to 0.
        return lecteurPDFRecherchePremier( volet, mot, 0 );
    }

    public static WDObjet lecteurPDFRecherchePremier( WDObjet volet, String mot, int bCasse ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[1], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            return new WDBooleen(lecteurPDF.searchFirst(mot, bCasse));
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFRecherchePrecedent( WDObjet volet ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[2], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            return new WDBooleen(lecteurPDF.searchPrevious());
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFSurligne( WDObjet volet, String mot, WDObjet couleur ) {
        return lecteurPDFSurligne( volet, mot, couleur, 0 );
    }

    public static WDObjet lecteurPDFSurligne( WDObjet volet, String mot, WDObjet couleur, int bCasse ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[7], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            // The colour may be a WDCouleurWL or a plain integer; checkType gives null for the
            // integer case, which then reads the value with getInt.
            WDCouleurWL couleurWL = couleur.checkType(WDCouleurWL.class);
            int nCouleur;
            if (couleurWL != null) {
                nCouleur = couleurWL.getColor();
            } else {
                nCouleur = couleur.getInt();
            }
            // The colour is passed through ColorUtils2.convertColor before use, and the integer
            // returned by highlightText is wrapped as a WDEntier4.
            return new WDEntier4(lecteurPDF.highlightText(mot, bCasse, ColorUtils2.convertColor(nCouleur)));
        } finally {
            contexte.release();
        }
    }

    public static WDObjet lecteurPDFSurligne( WDObjet volet, String mot ) {
        // Forwards with the colour 0xffff as a WDEntier4 and bCasse set to 0.
        return lecteurPDFSurligne( volet, mot, new WDEntier4(0xffff), 0 );
    }

    private static final int DEFAULT_FLAG_MASK = 0xc;

    public static WDObjet lecteurPDFOuvre( WDObjet volet, WDObjet chemin, String motDePasse ) {
        WDContexte contexte = WDContexteManager.openContexte(lookupStrings[6], 0xc);
        try {
            WDChampLecteurPDF lecteurPDF = getLecteurPDF( volet );
            // A successful open always returns true; the third argument is fixed at false.
            lecteurPDF.openDocument(chemin,motDePasse,false);
            return new WDBooleen(true);
        } catch ( fr.pcsoft.wdjava.ui.champs.pdf.PdfException pdfException ) {
            // A PdfException is reported on the current context with its message and details, and
            // the method then returns getResultValue as a WDBooleen instead of throwing.
            WDErreurManager.raiseContextError(contexte,pdfException.getMessage(),pdfException.getErrorDetails());
            return new WDBooleen(pdfException.getResultValue());
        } finally {
            contexte.release();
        }
    }

    /**
     * Both failure kinds raise a two-part message: the template at index 5 formatted with "1",
     * then the exception text, using getErrorMessage(1035) for a wrong component type. After
     * raising, it falls through to return null.
     */
    private static WDChampLecteurPDF getLecteurPDF( final WDObjet volet ) {
        try {
            return WindowLookup.getObjectOfType( volet, WDChampLecteurPDF.class );
        } catch ( ObjectLookupException e ) {
            WDErreurManager.raiseErrorMessages( new String[] { MessageFormatter.format( lookupStrings[5], String.valueOf( 1 ) ), e.getMessage() } );
        } catch ( ComponentTypeException e ) {
            WDErreurManager.raiseErrorMessages( new String[] { MessageFormatter.format( lookupStrings[5], String.valueOf( 1 ) ), e.getErrorMessage( 1035 ) } );
        }
        return null;
    }

    /**
     * Décode une chaîne chiffrée
     */
    private static String decodeString(char[] chars ) {
        // Each character is XORed in place with a key chosen by i % 5; for example at i = 7, 7 % 5
        // = 2 selects 'z'. XOR is its own inverse, so the same pass encodes and decodes, and the
        // result is interned.
        int n = chars.length;
        for( int i = 0; ; i++ ) {
            if( n <= i ) {
                return new String( chars ).intern();
            }
            chars[i] = (char) ( chars[i] ^ ((i % 5) == 0 ? '_' : ((i % 5) == 1 ? '|' : ((i % 5) == 2 ? 'z' : ((i % 5) == 3 ? 0x1d : 0x1e)))));
        }
    }

    /**
     * Convertit une chaîne en tableau de caractères
     */
    private static char[] decodeChars( String s ) {
        // Only a one-character string gets an extra XOR with 0x1e; longer strings pass through
        // unchanged.
        char[] c = s.toCharArray();
        if( c.length == 1 ) {
            c[ 0 ] = (char) ( c[ 0 ] ^ 0x1e );
        }
        return c;
    }

}
