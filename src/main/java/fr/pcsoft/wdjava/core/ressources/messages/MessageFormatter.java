package fr.pcsoft.wdjava.core.ressources.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * The runtime's message texts. A key is looked up in the message resources (the bundle
 * {@link #BUNDLE} of the current locale); a key that has no text there stands for its own text.
 * In the text, %1, %2... are replaced by the arguments, in order; arguments that no placeholder
 * takes are appended, separated by a space, so that none is lost.
 * The callers name the same call in several ways: each alias below is the same formatting.
 */
public class MessageFormatter
{
	public static final String BUNDLE = "fr.pcsoft.wdjava.core.ressources.messages.messages";

	private static ResourceBundle bundle;
	private static boolean loaded;
	private static Locale locale = Locale.getDefault();

	protected MessageFormatter()
	{
	}

	public static String format(String key, String... args)
	{
		return StringUtils.format(lookup(key), args);
	}

	/** The text of a key in the message resources, or the key itself. */
	private static synchronized String lookup(String key)
	{
		if (key == null)
			return "";
		if (!loaded)
		{
			loaded = true;
			try
			{
				bundle = ResourceBundle.getBundle(BUNDLE, locale);
			}
			catch (MissingResourceException e)
			{
				bundle = null;
			}
		}
		if (bundle != null && !key.isEmpty() && bundle.containsKey(key))
			return bundle.getString(key);
		return key;
	}

	/** Reads the message resources again, for the current language. */
	public static synchronized void reload()
	{
		ResourceBundle.clearCache();
		locale = Locale.getDefault();
		bundle = null;
		loaded = false;
	}

	public static synchronized Locale getLocale()
	{
		return locale;
	}

	/** A value as an argument of a message. */
	public static String formatArgument(String value)
	{
		return value == null ? "" : value;
	}

	public static String getMessage(String key, String... args) { return format(key, args); }
	public static String formatMessage(String key, String... args) { return format(key, args); }
	public static String getErrorMessage(String key, String... args) { return format(key, args); }
	public static String formater(String key, String... args) { return format(key, args); }
	public static String formatError(String key, String... args) { return format(key, args); }
	public static String formaterMessage(String key, String... args) { return format(key, args); }
	public static String getText(String key, String... args) { return format(key, args); }
	public static String getLibelle(String key, String... args) { return format(key, args); }
	public static String getString(String key, String... args) { return format(key, args); }
	public static String getLabel(String key, String... args) { return format(key, args); }
	public static String getMessageFormate(String key, String... args) { return format(key, args); }
	public static String formatErrorMessage(String key, String... args) { return format(key, args); }
	public static String getTexte(String key, String... args) { return format(key, args); }
	public static String formatText(String key, String... args) { return format(key, args); }
	public static String getErrorText(String key, String... args) { return format(key, args); }
	public static String translate(String key, String... args) { return format(key, args); }
	public static String formatTexte(String key, String... args) { return format(key, args); }
	public static String formatName(String key, String... args) { return format(key, args); }
	public static String localize(String key, String... args) { return format(key, args); }
	public static String formatLabel(String key, String... args) { return format(key, args); }
	public static String formatNoArgs(String key, String... args) { return format(key, args); }
	public static String formaterLibelle(String key, String... args) { return format(key, args); }
	public static String formatMessageArgs(String key, String... args) { return format(key, args); }
	public static String formatWith(String key, String... args) { return format(key, args); }
}
