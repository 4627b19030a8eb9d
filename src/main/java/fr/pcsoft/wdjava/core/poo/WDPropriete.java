package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * public abstract class de gestion des propriétés.
 * <br>
 */
public abstract class WDPropriete extends WDObjet
{
	private static final String	MESSAGE_AFFECTATION								= decodeString(prepareChars(""));			//$NON-NLS-1$

	private static final String	MESSAGE_RECUPERATION								= decodeString(prepareChars(""));	//$NON-NLS-1$

	/**
	 * Le nom de la propriété.
	 */
	private String						propertyName;

	/**
	 * Constructeur.
	 * <br>
	 * @param nom Le nom de la propriété.
	 */
	public WDPropriete(String nom)
	{
		propertyName = nom;
	}

	/**
	 * Retourne si c'est une variable évaluable (ie: une expression = une valeur)<br>
	 * Ou une variable agrégée (ie: un pointeur).
	 */
	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	/**
	 * Retourne une référence vers l'objet encapsulé.
	 * @return La valeur stockée.
	 */
	@Override
	public WDObjet getRefProxy()
	{
		return getValeur();
	}

	/**
	 * Retourne la valeur de l'objet encapsulé.
	 * @return La valeur stockée.
	 */
	@Override
	public WDObjet getValeur()
	{
		return recuperation();
	}

	/**
	 * Retourne le type de la classe encapsulée<br>
	 * (Type interne, correspond au type externe sauf pour les variables agrégées)
	 */
	@Override
	public int getTypeVar()
	{
		return getTypeRetour();
	}

	/**
	 * Retourne le type WinDev de l'objet stocké.
	 * @return Le type de l'objet stocké.
	 */
	@Override
	public int getTypeVarExt()
	{
		return getTypeVar();
	}

	/**
	 * Retourne si la variable a déjà été libérée.
	 */
	@Override
	public boolean isReleased()
	{
		return false;
	}

	/**
	 * Affectation par copie<br>
	 * Copie une variable WL dans la variable
	 */
	@Override
	public void setValeur(WDObjet objet)
	{
		affectation(objet);
	}

	/**
	 * Affectation par copie.
	 * @param val La valeur à stocker.
	 */
	@Override
	public void setValeur(double val)
	{
		setValeur(fr.pcsoft.wdjava.core.allocation.WDObjectFactory.createReel(val));
	}

	/**
	 * Affectation par copie.
	 * @param val La valeur à stocker.
	 */
	@Override
	public void setValeur(String val)
	{
		setValeur(fr.pcsoft.wdjava.core.allocation.WDObjectFactory.createChaine(val));
	}

	/**
	 * Affectation par copie.
	 * @param val La valeur à stocker.
	 */
	@Override
	public void setValeur(boolean val)
	{
		setValeur(fr.pcsoft.wdjava.core.allocation.WDObjectFactory.createBooleen(val));
	}

	/**
	 * Affectation par copie.
	 * @param val La valeur à stocker.
	 */
	@Override
	public void setValeur(int val)
	{
		setValeur(fr.pcsoft.wdjava.core.allocation.WDObjectFactory.createEntier4(val));
	}

	/**
	 * Affectation par copie.
	 * @param val La valeur à stocker.
	 */
	@Override
	public void setValeur(long val)
	{
		setValeur(fr.pcsoft.wdjava.core.allocation.WDObjectFactory.createEntier8(val));
	}

	/**
	 * Libère le nom de la propriété.
	 */
	@Override
	public void release()
	{
		propertyName = null;
	}

	/**
	 * Methode représentant l'affectation de la propriété. <br>
	 * Cette méthode peut être overridé.
	 * <br>
	 * @param theValue L'{@link fr.pcsoft.wdjava.core.WDObjet} à affecter à cette propriété.
	 */
	protected void affectation(WDObjet theValue)
	{
		WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.formatMessage(MESSAGE_AFFECTATION,propertyName));
	}

	/**
	 * Methode représentant la récupération de la propriété. <br>
	 * Cette méthode peut être overridé.
	 * <br>
	 * @return l'{@link fr.pcsoft.wdjava.core.WDObjet} associé à cette propriété.
	 */
	protected WDObjet recuperation()
	{
		WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.formatMessage(MESSAGE_RECUPERATION,propertyName));
		return null;
	}

	/**
	 * Fournit le type de retour WinDev de la propriété WL associée.
	 * <br>
	 * @return le type de retour.
	 */
	protected abstract int getTypeRetour();

	private static char[] prepareChars(String str)
	{
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x7f;
		return chars;
	}

	// Décode une chaîne chiffrée
	private static String decodeString(char[] chars)
	{
		final int len = chars.length;
		for (int i = 0; len > i; i++)
		{
			final int pos = i % 5;
			chars[i] = (char)(chars[i] ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 127 : 60 : 68 : 4 : 96));
		}
		return new String(chars).intern();
	}
}
