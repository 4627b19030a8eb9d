package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.speech.tts.TextToSpeechManager;

public class WDAPISyntheseVocale
{
    private final static String strings[] = { decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")),
            decodeString(stringToChars("")) };

	private static String decodeString(char[] chars) {
		final int count = chars.length;
		for (int i=0; count>i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char)(c ^ (mod == 0 ? 0x7a : mod == 1 ? 0x4b : mod == 2 ? 0x68 : mod == 3 ? 0x22 : 0x9));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char c = chars[0];
			c ^= 0x9;
			chars[0] = c;
		}
		return chars;
	}

	public static final WDBooleen syntheseVocaleLitTexte(String texte)
    {
        return syntheseVocaleLitTexte(texte,false);
    }

    /**
     * @wd.name syntheseVocaleLitTexte
     * @wd.param texte Texte à lire
     * @wd.return True si l'appel à la fonction SyntheseVocaleLitTexte se passe bien, faux sinon.
     * @wd.doc Cette fonction permet de lire (en synthèse vocal) le texte fourni en paramètre.
     */
    @MinAndroidVersion(version=AndroidVersion.DONUT)
    public static final WDBooleen syntheseVocaleLitTexte(String texte,
            boolean mode)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[4],true,false,AndroidVersion.DONUT.getNumero());
        try
        {
            return new WDBooleen(TextToSpeechManager
                    .speakText(texte,mode) > 0);
        }
        catch(MediaException e)
        {
            WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
        }finally {
            contexte.release();
        }
        return new WDBooleen(false);
    }

    public static final WDBooleen syntheseVocaleLitFichier(String cheminFichier)
    {
        return syntheseVocaleLitFichier(cheminFichier,false);
    }

    /**
     * @wd.name syntheseVocaleLitFichier
     * @wd.param cheminFichier Chemin du fichier à lire
     * @wd.return True si l'appel à la fonction SyntheseVocaleLitFichier se passe bien, faux sinon.
     * @wd.doc Cette fonction permet de lire (en synthèse vocal) le contenu d'un fichier.
     */
    @MinAndroidVersion(version=AndroidVersion.DONUT)
    public static final WDBooleen syntheseVocaleLitFichier(String cheminFichier,
            boolean mode)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[3],true,false,AndroidVersion.DONUT.getNumero());

        try
        {
            try
            {
                return new WDBooleen(TextToSpeechManager.speakFile(cheminFichier,mode) > 0);
            }
            catch(MediaException e)
            {
                WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            }
            return new WDBooleen(false);
        }
        finally
        {
            contexte.release();
        }
    }

    @MinAndroidVersion(version=AndroidVersion.DONUT)
    public static final void syntheseVocaleArrete()
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[2],true,false,AndroidVersion.DONUT.getNumero());

        try
        {
            TextToSpeechManager.stop();
        }
        finally
        {
            contexte.release();
        }

    }

    public static final WDBooleen syntheseVocaleInitialise(int gender)
    {
        return syntheseVocaleInitialise(gender,5);
    }

    /**
     * @wd.name syntheseVocaleInitialise
     * @wd.return True si l'appel à la fonction syntheseVocaleInitialise se passe bien, faux sinon.
     * @wd.doc Cette fonction initialise le moteur de synthèse vocal avec les paramètres demandées.
     */
    @MinAndroidVersion(version=AndroidVersion.DONUT)
    public static final WDBooleen syntheseVocaleInitialise(int gender, int tempo)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[1],true,false,AndroidVersion.DONUT.getNumero());
        try
        {
            TextToSpeechManager.initialize(gender,tempo);
            return new WDBooleen(true);
        }
        catch(MediaException e)
        {
            WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
            return new WDBooleen(false);
        }finally {
            contexte.release();
        }
    }

    /**
     * @wd.name syntheseVocaleEnCours
     * @wd.noparam
     * @wd.return Vrai si une synthèse vocale est en cours, Faux sinon
     * @wd.doc Cette fonction permet de savoir si une lecture d'un texte ou d'un fichier est en
     *         cours.
     */
    @MinAndroidVersion(version=AndroidVersion.DONUT)
    public final static WDBooleen syntheseVocaleEnCours()
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[0],true,false,AndroidVersion.DONUT.getNumero());
        try
        {
            return new WDBooleen(TextToSpeechManager.isSpeaking());
        }
        finally
        {
            contexte.release();
        }
    }
}
