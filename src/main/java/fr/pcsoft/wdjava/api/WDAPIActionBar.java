package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

/**
 * Classe regroupant l'ens. des fonctions génériques associées aux ActionBar.
 *
 */
public class WDAPIActionBar
{
	/**
	 * Tableau générique de chaines permettant d'accéder aux textes du bundle liés à l'actionBar
	 */
	private static final String[]	actionBarStrings   = { decodeString(toDecodeChars("")), decodeString(toDecodeChars("")),
			decodeString(toDecodeChars("")), decodeString(toDecodeChars("")), decodeString(toDecodeChars("")) };
	private static final int		DEFAULT_FLAG_MASK	= 0x4;

	/**
	 * Récupère la fenêtre courante et son actionBar.
	 * 
	 * @return l'ActionBar éventuelle associée à la fenêtre courante.
	 */
	private final static WDActionBar getCurrentActionBar() {
		WDFenetre contexteWDFenetre = ((WDFenetre) WDAppelContexte.getContexte().getCurrentWindow());
		if (contexteWDFenetre == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(actionBarStrings[3]));
		}
		WDActionBar wdActionBar = contexteWDFenetre.getActionBar();
		if (wdActionBar == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(actionBarStrings[1], contexteWDFenetre.getName()));
		}
		return wdActionBar;
	}

	/**
	 * Résoud la référence à la fenêtre donnée en paramètre.
	 * 
	 * @param pRef
	 *            La référence à la fenêtre
	 * @param pIndexParametre
	 *            L'index du paramètre à résoudre.
	 * @param pAllowInternal
	 *            Autorisation d'utilisation des ref fenetre interne.
	 * @return une description de la fenêtre ou null si rien trouvé.
	 */
	protected static final WindowInfo resolveWindow(WDObjet pRef, int pIndexParametre, boolean pAllowInternal) {
		WindowInfo fenetreInfo = null;
		try {
			fenetreInfo = WindowLookup.getWindow(pRef, true, pAllowInternal);
		}
		catch (ObjectLookupException e) {
			WDErreurManager
					.raiseErrors(new String[] { MessageFormatter.getMessage(actionBarStrings[4], String.valueOf(pIndexParametre)), e.getMessage() });
		}
		return fenetreInfo;
	}

	/**
	 * <b>Note</b>: cette routine n'est disponible que sous Android 4.0 et supérieur. <br>
	 * La fonction actionBarRechercheVisible permet d'afficher ou de masquer la zone de recherche de l'ActionBar de la fenêtre courante.
	 * 
	 * @param pAfficherPanneauRecherche
	 *            Vrai pour afficher la zone de recherche, Faux pour la masquer.
	 */
	@MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
	public static final void actionBarRechercheVisible(final boolean pAfficherPanneauRecherche)
	{
		actionBarRechercheVisible(pAfficherPanneauRecherche, ""); //$NON-NLS-1$
	}

	/**
	 * <b>Note</b>: cette routine n'est disponible que sous Android 4.0 et supérieur. <br>
	 * La fonction actionBarRechercheVisible permet d'afficher ou de masquer la zone de recherche de l'ActionBar de la fenêtre courante.
	 * 
	 * @param pAfficherPanneauRecherche
	 *            Vrai pour afficher la zone de recherche, Faux pour la masquer.
	 * @param pTexteRecherche
	 *            Texte transmis à la zone de recherche.
	 */
	@MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
	public static final void actionBarRechercheVisible(final boolean pAfficherPanneauRecherche, final String pTexteRecherche)
	{
		WDContexte contexteWindev = WDContexteManager.openContexte(actionBarStrings[0], DEFAULT_FLAG_MASK,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			// On obtient l'ActionBar de la fenêtre courante
			WDActionBar wdActionBar = getCurrentActionBar();

			wdActionBar.setSearchBarVisible(pAfficherPanneauRecherche, pTexteRecherche);
		}
		finally {
			contexteWindev.release();
		}
	}

	@MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
	public static final void actionBarSupprimeHistoriqueRecherche()
	{
		actionBarSupprimeHistoriqueRecherche(null);
	}

	/**
	 * <b>Note</b>: cette routine n'est disponible que sous Android 4.0 et supérieur. <br>
	 * La fonction actionBarSupprimeHistoriqueRecherche supprime l'historique des recherches de la fenêtre indiquée.
	 * 
	 * @param pRefFenetre
	 *            Référence de la fenêtre, ou null pour la fenêtre courante.
	 */
	@MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
	public static final void actionBarSupprimeHistoriqueRecherche(WDObjet pRefFenetre)
	{
		WDContexte contexte = WDContexteManager.openContexte(actionBarStrings[2], DEFAULT_FLAG_MASK,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			WindowInfo fenetreInfo = resolveWindow(pRefFenetre, 1, true);
			if (((WDFenetre) fenetreInfo).getActionBar() == null) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(actionBarStrings[1], fenetreInfo.getNomFenetre()));
			}

			WDSearchHistory.clearHistory(fenetreInfo.getNomFenetre());
		}
		finally {
			contexte.release();
		}
	}

	@MinAndroidVersion(version = AndroidVersion.ICE_CREAM_SANDWICH)
	public static final WDBooleen actionBarRechercheVisible()
	{
		WDContexte contexteWindev = WDContexteManager.openContexte(actionBarStrings[0], DEFAULT_FLAG_MASK,
				AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try {
			// On obtient l'ActionBar de la fenêtre courante
			WDActionBar wdActionBar = getCurrentActionBar();

			return new WDBooleen(wdActionBar.isSearchBarVisible());
		}
		finally {
			contexteWindev.release();
		}
	}

	/**
	 * Décode une chaine.
	 * 
	 * @param pChar
	 *            Les données chiffrées.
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
					c ^= 0x13;
					break;
				case 1:
					c ^= 0x1C;
					break;
				case 2:
					c ^= 0x54;
					break;
				case 3:
					c ^= 0x55;
					break;
				default:
					c ^= 0x14;
					break;
			}
			pChar[i - 1] = c;
		}
		return new String(pChar).intern();
	}

	/**
	 * Transforme une chaine en Char[]
	 * 
	 * @param pString
	 *            Les données en clair.
	 * @return Le tableau de char correspondant.
	 */
	private static char[] toDecodeChars(String pString)
	{
		char[] cc = pString.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 0x14;
		}
		return cc;
	}
}
