/*
 * Hashes or signs strings and files, and checks a result against an expected code, with
 * HashEngine.compute doing the work from an algorithm id, the input bytes and an optional key.
 * String variants take their bytes from getDonneeBinaire, while file variants first load the whole
 * file through FileLoader.readBytes. Each full overload opens a WDContexte named from TEXTS and
 * releases it in finally. A CryptoSetting failure is reported and gives an empty or false-like
 * result. A NumberedFile failure while reading gives an empty result with no report. Verification
 * recomputes the hash and compares bytes.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ReadCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.crypto.CryptoSetting;
import fr.pcsoft.wdjava.crypto.HashEngine;
import fr.pcsoft.wdjava.file.FileLoader;
import fr.pcsoft.wdjava.file.NumberedFile;

/**
 * Cette classe implémente les fonctions de hashage/signature des données (chaines ou
 * fichiers)
 */
public class WDAPIHash
{
	/**
	 * Context names indexed by position; each full overload uses its own entry.
	 */
	private static final String[] TEXTS;
	
	
	/**
	 * Fonction pour hasher/signer le contenu d'une chaîne.<br>
	*/
	public static WDObjet hashChaine(int algo, WDObjet data)
	{
		// With a null key, HashEngine.compute receives null instead of key bytes.
		return hashChaine(algo, data, null);
	}
	
	/**
	 * Fonction pour hasher/signer le contenu d'une chaîne.<br>
	*/
	public static WDObjet hashChaine(int algo, WDObjet data, WDObjet wdcle)
	{
		WDContexte contexte = WDContexteManager.openContexte(TEXTS[3]);
		try
		{
			// data must be non-null because getDonneeBinaire is called on it unconditionally,
			// while the ternary keeps wdcle optional.
			byte[] pszBuffer=HashEngine.compute(data.getDonneeBinaire(), algo, wdcle!=null?wdcle.getDonneeBinaire():null);
			// String hashing returns a WDBuffer, while hashFichier wraps the same kind of bytes in
			// a WDChaine.
			return new WDBuffer(pszBuffer);
		} 
		catch (CryptoSetting e)
		{
			WDErreurManager.reportMessage(e.getMessage());
			// Callers can tell a CryptoSetting failure by the empty buffer, after its message is
			// reported.
			return new WDBuffer();
		} 
		finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Fonction pour hasher/signer le contenu d'un fichier
	*/
	public static WDObjet hashFichier(int algo, String pszFile)
	{
		return hashFichier(algo, pszFile, null);
	}
	
	/**
	 * Fonction pour hasher/signer le contenu d'un fichier
	*/
	public static WDObjet hashFichier(int algo, String pszFile, WDObjet wdcle)
	{
		WDContexte contexte = WDContexteManager.openContexte(TEXTS[1]);
		try
		{
			// On récupère le contenu du fichier
			byte pszFileData [] = FileLoader.readBytes(pszFile, (ReadCallback) null);

			byte[] pszBuffer=HashEngine.compute(pszFileData, algo, wdcle!=null?wdcle.getDonneeBinaire():null);
			return new WDChaine(pszBuffer);
		} 
		catch (NumberedFile e)
		{
			// A read failure returns an empty WDChaine without reporting an error, unlike the
			// CryptoSetting branch.
			return new WDChaine();			
		}
		catch (CryptoSetting e)
		{
			WDErreurManager.reportMessage(e.getMessage());
			return new WDChaine();
		} 
		finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Fonction pour vérifier la signature d'une chaine
	*/
	public static WDBooleen hashVerifieChaine(int algo, WDObjet data, WDObjet wdcodeVerif)
	{
		return hashVerifieChaine(algo, data, wdcodeVerif, null);
	}
	
	/**
	 * Fonction pour vérifier la signature d'une chaine
	*/
	public static WDBooleen hashVerifieChaine(int algo, WDObjet data, WDObjet wdcodeVerif, WDObjet wdcle)
	{
		WDContexte contexte = WDContexteManager.openContexte(TEXTS[0]);
		try
		{			
			byte[] pTmpBuffer=HashEngine.compute(data.getDonneeBinaire(), algo, wdcle!=null?wdcle.getDonneeBinaire():null);
						
			// The check is true only when compareBytes returns 0 for the computed hash and the
			// expected code.
			return new WDBooleen(WDChaine.compareBytes(pTmpBuffer,wdcodeVerif.getDonneeBinaire(), false)==0);
		} 
		catch (CryptoSetting e)
		{
			WDErreurManager.reportMessage(e.getMessage());
			return new WDBooleen(false);
		} 
		finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Fonction pour vérifier la signature d'un fichier
	*/
	public static WDBooleen hashVerifieFichier(int algo, String pszFileName, WDObjet wdcodeVerif)
	{
		return hashVerifieFichier(algo, pszFileName, wdcodeVerif, null);
	}
	
	/**
	 * Fonction pour vérifier la signature d'un fichier
	*/
	public static WDBooleen hashVerifieFichier(int algo, String pszFileName, WDObjet wdcodeVerif, WDObjet wdcle)
	{
		WDContexte contexte = WDContexteManager.openContexte(TEXTS[2]);
		try
		{
			// On récupère le contenu du fichier
			byte pszFileData[] = FileLoader.readBytes(pszFileName,(ReadCallback) null);
			
			byte[] pTmpBuffer=HashEngine.compute(pszFileData, algo, wdcle!=null?wdcle.getDonneeBinaire():null);
						
			// The comparison matches hashVerifieChaine's, with the file's full contents as input.
			return new WDBooleen(WDChaine.compareBytes(pTmpBuffer, wdcodeVerif.getDonneeBinaire(), false)==0);
		} 
		catch (NumberedFile e)
		{
			// A default WDBooleen is returned here, while hashVerifieChaine returns an explicit
			// false on failure.
			return new WDBooleen();			
		}
		catch (CryptoSetting e)
		{
			WDErreurManager.reportMessage(e.getMessage());
			return new WDBooleen();
		} 
		finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Applies the same in-place XOR as WDAPIHardware with keys 94, 80, 28, 126, 4 by index mod 5;
	 * for example, index 3 uses 126.
	 */
	private static String decode(char[] a) {
		int b, c = a.length;
		for (int d = 0; c > d; d++) {
			switch (d % 5) {
				case 0:
					b = 94;
					break;
				case 1:
					b = 80;
					break;
				case 2:
					b = 28;
					break;
				case 3:
					b = 126;
					break;
				default:
					b = 4;
				}
			a[d] = (char) (a[d] ^ b);
		}
		return new String(a).intern();
	}
	
	/**
	 * Only one-char inputs are XORed with 4 before decode runs.
	 */
	private static char[] prepareChars(String data) {
		char[] chars = data.toCharArray();
		if (1 == chars.length) {
			chars[0] = (char) (chars[0] ^ 4);
		}
		return chars;
	}
	
	static {
		// The position of each entry is the index that methods use.
		TEXTS = new String[] { 
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")), //$NON-NLS-1$
			decode(prepareChars("")) //$NON-NLS-1$
		};
	}	
}
