package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.mask.NumericMask;

/**
 * The mask of a number ("999 999,99"): the user types digits, a minus sign in front and one decimal separator when
 * the mask has decimals; the value is the number; the number set by the program shows as the mask writes it.
 */
public class MasqueNumerique extends Masque
{
	private final NumericMask affichage;
	private final boolean decimales;

	public MasqueNumerique(String masque)
	{
		super(masque != null ? masque : "");
		affichage = new NumericMask(this.masque.length() > 0 ? this.masque : null, false);
		decimales = this.masque.indexOf(',') >= 0 || this.masque.indexOf('.') >= 0 || this.masque.length() == 0;
	}

	@Override
	public String formater(String saisie)
	{
		StringBuilder texte = new StringBuilder();
		boolean separateur = false;
		for (int i = 0; i < saisie.length(); i++)
		{
			char c = saisie.charAt(i);
			if (Character.isDigit(c))
			{
				texte.append(c);
			}
			else if (c == '-' && texte.length() == 0)
			{
				texte.append(c);
			}
			else if ((c == ',' || c == '.') && decimales && !separateur)
			{
				separateur = true;
				texte.append(',');
			}
		}
		return texte.toString();
	}

	@Override
	public WDObjet getValeur(String texte)
	{
		String nombre = formater(texte).replace(',', '.');
		if (nombre.length() == 0 || nombre.equals("-") || nombre.equals(".") || nombre.equals("-."))
		{
			return new WDChaine();
		}
		return nombre.indexOf('.') >= 0 ? new WDReel(Double.parseDouble(nombre)) : new WDEntier8(Long.parseLong(nombre));
	}

	@Override
	public String afficher(WDObjet valeur)
	{
		String texte = valeur.getString();
		return texte.length() == 0 || masque.length() == 0 ? formater(texte) : affichage.apply(texte);
	}
}
