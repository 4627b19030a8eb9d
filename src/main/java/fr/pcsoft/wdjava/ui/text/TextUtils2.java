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

	public static boolean isRichText(String texte)
	{
		return hasFormatting(texte);
	}
}
