package fr.pcsoft.wdjava.ui.text;

/**
 * Helpers on the texts the code shows.
 */
public final class TextUtils2
{
	private TextUtils2()
	{
	}

	/**
	 * @return true when the text holds markup (tags) rather than plain text
	 */
	public static boolean hasFormatting(String texte)
	{
		int debut = texte != null ? texte.indexOf('<') : -1;
		return debut >= 0 && texte.indexOf('>', debut) > debut;
	}

	/**
	 * The character that stands for a colour in a formatted text, or '\004' when the colour has no
	 * character of its own (the caller then writes its red/green/blue values).
	 */
	public static char colorToChar(int couleurWL)
	{
		return '\004';
	}

	/**
	 * @return the text without its markup
	 */
	public static String toPlainText(String texte)
	{
		if (!hasFormatting(texte))
			return texte;
		return android.text.Html.fromHtml(texte, android.text.Html.FROM_HTML_MODE_LEGACY).toString();
	}

	public static boolean isRichText(String texte)
	{
		return hasFormatting(texte);
	}

	/**
	 * A text of two parts, "name|caption" (a planning's resource): the two parts, or null when the
	 * text has no separator.
	 */
	public static String[] split(String texte)
	{
		int separateur = texte != null ? texte.indexOf('|') : -1;
		return separateur >= 0 ? new String[] { texte.substring(0, separateur), texte.substring(separateur + 1) } : null;
	}
}
