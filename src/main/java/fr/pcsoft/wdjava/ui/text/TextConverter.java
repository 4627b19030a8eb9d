package fr.pcsoft.wdjava.ui.text;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows the code's texts in text views, plain or with their markup.
 */
public final class TextConverter
{
	private TextConverter()
	{
	}

	public static void setText(TextView vue, String texte)
	{
		if (TextUtils2.hasFormatting(texte))
		{
			setFormattedText(vue, texte);
		}
		else
		{
			vue.setText(texte);
		}
	}

	/**
	 * Shows a text with its markup (bold, italic, colours...).
	 */
	public static void setFormattedText(TextView vue, String texte)
	{
		vue.setText(Html.fromHtml(texte, Html.FROM_HTML_MODE_LEGACY));
	}

	/**
	 * @return the text with its markup turned into styled text (bold, italic, colours...)
	 */
	public static CharSequence convert(String texte)
	{
		return Html.fromHtml(texte, Html.FROM_HTML_MODE_LEGACY);
	}

	public static CharSequence toRichText(String texte)
	{
		return convert(texte);
	}
}
