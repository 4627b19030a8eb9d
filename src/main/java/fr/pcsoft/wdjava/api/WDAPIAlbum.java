package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.album.AlbumSaver;
import fr.pcsoft.wdjava.album.AlbumSelector;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.MediaException;

/**
 * Classe regroupant les méthodes de la bibliothèque associées aux Albums
 *
 */
public class WDAPIAlbum
{
	/**
	 * Tableau de strings permettant d'accéder aux textes du bundle liés aux Albums.
	 */
	private static final String[] albumStrings = {
			decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")) //$NON-NLS-1$
	};
	
	/**
	 * La fonction albumSauve sauve l'élément donné dans l'album.
	 * 
	 * @param pNTexteDon
	 *            L'élément à sauver.
	 * @return Vrai si la sauvegarde a réussi, Faux sinon.
	 */
	public static final WDBooleen albumSauve(final WDObjet pNTexteDon) 
	{
		WDContexte c = WDContexteManager.openContexte(albumStrings[1], true, false, AndroidVersion.FROYO.getNumero());
		try {
			// On sauve l'élément dans l'album
			AlbumSaver.save(pNTexteDon);
			return new WDBooleen(true);			
		} catch (WDBaseException ex) {
			WDErreurManager.reportError(c, ex.getMessage(), ex.getDetail());
			return new WDBooleen(false);
		}
		finally 
		{
			c.release();
		}
	}
	
	/**
	 * La fonction albumSelecteur ouvre le sélecteur d'album.
	 * 
	 * @return la chaine obtenue par le sélecteur, ou une chaine vide en cas d'erreur.
	 */
	public static final WDObjet albumSelecteur() 
	{
		return albumSelecteur(1);
	}
	
	/**
	 * La fonction albumSelecteur ouvre le sélecteur d'album.
	 * 
	 * @param pTypeDéclenchementSélecteur
	 *            Type de déclenchement du sélecteur
	 * @return la chaine obtenue par le sélecteur, ou une chaine vide en cas d'erreur.
	 */
	public static final WDObjet albumSelecteur(int pTypeDéclenchementSélecteur)
	{
		WDContexte c = WDContexteManager.openContexte(albumStrings[0]);
		try {
			return new WDChaine(AlbumSelector.select(pTypeDéclenchementSélecteur));
		} catch (MediaException ex)
		{
			WDErreurManager.reportError(c, ex.getMessage(), ex.getDetail());
		}
		finally 
		{
			c.release();
		}
		
		return new WDChaine();		
	}

	/**
	 * La fonction albumSelecteur ouvre le sélecteur d'album, le résultat étant transmis au callback.
	 * 
	 * @param pCallback
	 *            cet objet reçoit le callback associé au sélecteur.
	 * @return Vrai si le sélecteur a été ouvert, une chaine vide en cas d'erreur.
	 */
	public static final WDObjet albumSelecteur(final WDCallback2 pCallback)
	{
		WDContexte c = WDContexteManager.openContexte(albumStrings[0]);
		try {			
			AlbumSelector.selectAsync(1, pCallback);
			return new WDBooleen(true);
		} catch (MediaException ex)
		{
			WDErreurManager.reportError(c, ex.getMessage(), ex.getDetail());
		}
		finally 
		{
			c.release();
		}
		
		return new WDChaine();
	}

	/**
	 * La fonction albumSelecteur ouvre le sélecteur d'album, le résultat étant transmis au callback.
	 * 
	 * @param pTypeDéclenchementSélecteur
	 *            Type de déclenchement du sélecteur
	 * @param pCallback
	 *            cet objet reçoit le callback associé au sélecteur.
	 * @return Vrai si le sélecteur a été ouvert, Faux sinon.
	 */
	public static final WDBooleen albumSelecteur(final int pTypeDéclenchementSélecteur, final WDCallback2 pCallback)
	{
		WDContexte c = WDContexteManager.openContexte(albumStrings[0]);
		try {			
			AlbumSelector.selectAsync(pTypeDéclenchementSélecteur, pCallback);			
			return new WDBooleen(true);
		} catch (MediaException ex)
		{
			WDErreurManager.reportError(c, ex.getMessage(), ex.getDetail());
		}
		finally 
		{
			c.release();
		}
		
		return new WDBooleen(false);
	}
	
	/**
	 * Décode une chaine.
	 * @param pChar Les données chiffrées.
	 * @return La valeur d'origine de la chaine.
	 */
	private static String decodeString(char[] pChar)
	{
		int i = 0;
		int longueur = pChar.length;
		char c;
		while (longueur > i) {
			c = pChar[i];
			switch (i++ % 5) {
				case 0:
					c ^= 0x44;
					break;
				case 1:
					c ^= 0x60;
					break;
				case 2:
					c ^= 0x66;
					break;
				case 3:
					c ^= 0x4B;
					break;
				default:
					c ^= 0xC;
					break;
			}
			pChar[i - 1] = c;
		}
		return new String(pChar).intern();
	}

	/**
	 * Transforme une chaine en Char[]
	 * @param pString Les données en clair.
	 * @return  Le tableau de char correspondant.
	 */
	private static char[] toDecodeChars(String pString)
	{
		char[] cc = pString.toCharArray();
		if( cc.length == 1 )
			cc[0] ^= 0xC;
		return cc;
	}	
}
