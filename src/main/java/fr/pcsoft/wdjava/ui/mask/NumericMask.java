package fr.pcsoft.wdjava.ui.mask;

/**
 * A WL display mask of numbers ("999 999,99", "+9.99 €"...): the 9s stand for digits, the part after the decimal
 * separator gives the number of decimals, a space in the integer part groups the thousands, and the text before
 * and after the digits is kept.
 */
public class NumericMask
{
	private final boolean monetaire;
	private String prefixe = "";
	private String suffixe = "";
	private char separateurDecimal = ',';
	private int decimales = -1;
	private boolean groupage = false;

	/**
	 * @param masque the mask, or null to set it later (setMask)
	 * @param monetaire the mask shows an amount of money
	 */
	public NumericMask(String masque, boolean monetaire)
	{
		this.monetaire = monetaire;
		if (masque != null)
		{
			setMask(masque);
		}
	}

	public final void setMask(String masque)
	{
		int debut = -1, fin = -1;
		for (int i = 0; i < masque.length(); i++)
		{
			if ("9+-.,".indexOf(masque.charAt(i)) >= 0 || (masque.charAt(i) == ' ' && debut >= 0))
			{
				if (debut < 0)
				{
					debut = i;
				}
				fin = i + 1;
			}
		}
		if (debut < 0)
		{
			prefixe = masque;
			return;
		}
		prefixe = masque.substring(0, debut);
		suffixe = masque.substring(fin);
		String chiffres = masque.substring(debut, fin).trim();
		int point = Math.max(chiffres.lastIndexOf(','), chiffres.lastIndexOf('.'));
		separateurDecimal = point >= 0 ? chiffres.charAt(point) : ',';
		decimales = point >= 0 ? chiffres.length() - point - 1 : 0;
		groupage = chiffres.substring(0, point >= 0 ? point : chiffres.length()).indexOf(' ') >= 0;
	}

	/** The mask shows decimals. */
	public final boolean isShowDecimals()
	{
		return decimales != 0;
	}

	/** Shows a number (its text, '.' as decimal point) through the mask. */
	public final String apply(String valeur)
	{
		double nombre;
		try
		{
			nombre = Double.parseDouble(valeur.trim());
		}
		catch (NumberFormatException e)
		{
			return prefixe + valeur + suffixe;
		}
		java.text.DecimalFormatSymbols symboles = new java.text.DecimalFormatSymbols(java.util.Locale.ROOT);
		symboles.setDecimalSeparator(separateurDecimal);
		symboles.setGroupingSeparator(' ');
		StringBuilder motif = new StringBuilder(groupage ? "#,##0" : "0");
		if (decimales > 0)
		{
			motif.append('.');
			for (int i = 0; i < decimales; i++)
			{
				motif.append('0');
			}
		}
		else if (decimales < 0)
		{
			motif.append(".###############");
		}
		return prefixe + new java.text.DecimalFormat(motif.toString(), symboles).format(nombre) + suffixe;
	}
}
