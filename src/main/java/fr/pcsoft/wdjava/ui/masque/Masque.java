package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * The input mask of an edit control: it shapes the text the user types as the mask says (formater), tells when
 * every place of the mask is filled (isComplet), gives the control's value from the text shown and the text shown
 * for a value the program sets.
 */
public abstract class Masque
{
	protected final String masque;
	private String texte = "";

	protected Masque(String masque)
	{
		this.masque = masque;
	}

	/**
	 * @param typeSaisie 1 number, 2 date, 3 time, otherwise text
	 * @return the mask of that text, or null when the edit has none (an empty mask, or the mask number 0)
	 */
	public static Masque creer(int typeSaisie, String masque)
	{
		switch (typeSaisie)
		{
			case 1:
				return new MasqueNumerique(masque);
			case 2:
			case 3:
				return new MasqueDateHeure(masque, typeSaisie == 3);
			default:
				return masque == null || masque.length() == 0 || masque.matches("\\d+") ? null : new MasqueTexte(masque);
		}
	}

	/**
	 * @return the text shaped by the mask
	 */
	public abstract String formater(String saisie);

	/**
	 * @return true when the text fills every place of the mask
	 */
	public boolean isComplet(String texte)
	{
		return false;
	}

	/**
	 * @return the value of the edit that shows that text
	 */
	public WDObjet getValeur(String texte)
	{
		return new WDChaine(texte);
	}

	/**
	 * @return the text the edit shows for that value
	 */
	public String afficher(WDObjet valeur)
	{
		return formater(valeur.getString());
	}

	/**
	 * The text the edit shows now.
	 */
	public final void setTexte(String texte)
	{
		this.texte = texte != null ? texte : "";
	}

	public final String getTexte()
	{
		return texte;
	}
}
