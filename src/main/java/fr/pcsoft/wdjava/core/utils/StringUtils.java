package fr.pcsoft.wdjava.core.utils;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * String helpers of the runtime. Comparison and conversion flags: {@link #IGNORE_CASE},
 * {@link #IGNORE_ACCENTS} (20 = both, as most callers pass). Masks hold %1, %2... placeholders.
 * The callers name several of these helpers in more than one way: the aliases are one-line delegates.
 */
public final class StringUtils
{
	public static final int IGNORE_CASE = 4;
	public static final int IGNORE_ACCENTS = 16;

	private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private StringUtils()
	{
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	/** An error text is valid when there is none. */
	public static boolean isValid(String error)
	{
		return isEmpty(error);
	}

	/** Compares two strings (null as ""), under the given flags; 0 when they are equal. */
	public static int compare(String a, String b, int flags)
	{
		return convert(a, flags, 0).compareTo(convert(b, flags, 0));
	}

	/** 0 when the text starts with the prefix (under the given flags), else the comparison of both. */
	public static int matchPrefix(String text, String prefix, int flags)
	{
		String t = convert(text, flags, 0);
		String p = convert(prefix, flags, 0);
		return t.startsWith(p) ? 0 : t.compareTo(p);
	}

	/** The text as the flags want it compared: lower case and/or without accents. */
	public static String convert(String s, int flags, int options)
	{
		if (s == null)
			return "";
		if ((flags & IGNORE_ACCENTS) != 0)
			s = normalize(s);
		if ((flags & IGNORE_CASE) != 0)
			s = s.toLowerCase(Locale.ROOT);
		return s;
	}

	/** The text without its accents (diacritical marks). */
	public static String normalize(String s)
	{
		if (s == null)
			return "";
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
	}

	/** The key form of a name: without accents, upper case. */
	public static String toCle(String s)
	{
		return normalize(s).toUpperCase(Locale.ROOT);
	}

	/** A name as it goes in SQL text: as is when it is a plain identifier, else quoted. */
	public static String escapeName(String name)
	{
		if (name == null || name.matches("[\\w.]*"))
			return name;
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** Replaces %1, %2... by the values; values that no placeholder takes are appended. */
	public static String format(String mask, String... values)
	{
		String text = mask == null ? "" : mask;
		if (values == null || values.length == 0)
			return text;
		boolean[] used = new boolean[values.length];
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0, n = text.length(); i < n; i++)
		{
			char c = text.charAt(i);
			int j = i + 1;
			while (c == '%' && j < n && Character.isDigit(text.charAt(j)))
				j++;
			int index = j > i + 1 ? Integer.parseInt(text.substring(i + 1, j)) - 1 : -1;
			if (index >= 0 && index < values.length)
			{
				sb.append(values[index] == null ? "" : values[index]);
				used[index] = true;
				i = j - 1;
			}
			else
			{
				sb.append(c);
			}
		}
		for (int i = 0; i < values.length; i++)
		{
			if (used[i] || isEmpty(values[i]))
				continue;
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/** A size in bytes, with its unit (B, KB, MB, GB, TB). */
	public static String formatSize(long size, int options)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1)
		{
			value /= 1024;
			unit++;
		}
		return unit == 0 ? size + " " + units[0] : String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
	}

	/** The strings joined, one a line. */
	public static String join(String... parts)
	{
		return join(parts, "\n");
	}

	public static String join(String[] parts, String separator)
	{
		if (parts == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0 && separator != null)
				sb.append(separator);
			sb.append(parts[i] == null ? "" : parts[i]);
		}
		return sb.toString();
	}

	public static String join(String separator, String[] parts)
	{
		return join(parts, separator);
	}

	/** The text cut at each occurrence of the separator (taken literally); the text alone when the separator is empty. */
	public static String[] split(String s, String separator)
	{
		if (s == null)
			return new String[0];
		if (isEmpty(separator))
			return new String[] {s};
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int pos = s.indexOf(separator); pos >= 0; pos = s.indexOf(separator, start))
		{
			parts.add(s.substring(start, pos));
			start = pos + separator.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/** The lines of a text (CR LF, LF or CR), without a last empty one. */
	public static String[] splitLines(String s)
	{
		if (isEmpty(s))
			return new String[0];
		String[] lines = s.split("\r\n|\n|\r", -1);
		int n = lines.length;
		if (n > 0 && lines[n - 1].isEmpty())
			n--;
		String[] result = new String[n];
		System.arraycopy(lines, 0, result, 0, n);
		return result;
	}

	/** The tab-separated fields of a line. */
	public static String[] splitFields(String line)
	{
		return split(line, "\t");
	}

	/** The words of a list separated by spaces, commas or semicolons. */
	public static String[] tokenize(String s)
	{
		if (isBlank(s))
			return new String[0];
		return s.trim().split("[\\s,;]+");
	}

	/** Replaces each occurrence of the searched text (taken literally); the text unchanged when the searched text is empty. */
	public static String replace(String s, String searched, String replacement)
	{
		if (s == null || isEmpty(searched))
			return s;
		return s.replace(searched, replacement == null ? "" : replacement);
	}

	/** The text, right-padded with the fill up to the given length. */
	public static String pad(String s, int length, String fill)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		while (sb.length() < length && !isEmpty(fill))
			sb.append(fill);
		if (s != null && s.length() < length && sb.length() > length)
			sb.setLength(length);
		return sb.toString();
	}

	public static String trimRight(String s)
	{
		if (s == null)
			return null;
		int end = s.length();
		while (end > 0 && Character.isWhitespace(s.charAt(end - 1)))
			end--;
		return s.substring(0, end);
	}

	/** The text cut to the given length. */
	public static String truncate(String s, int maxLength, int options)
	{
		return s != null && s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	/** The text cut or padded with spaces to exactly the given length. */
	public static String fitToLength(String s, int length, int options)
	{
		return pad(truncate(s, length, options), length, " ");
	}

	/** The line breaks of a multi-line input (LF) as WL text has them (CR LF). */
	public static String convertNewLines(String s)
	{
		if (s == null)
			return null;
		return s.replace("\r\n", "\n").replace("\n", "\r\n");
	}

	/** Appends the text with its escapes (\n, \r, \t, \\) decoded. */
	public static void unescape(String s, StringBuffer sb)
	{
		for (int i = 0, n = s.length(); i < n; i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < n)
			{
				char e = s.charAt(++i);
				sb.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
			}
			else
			{
				sb.append(c);
			}
		}
	}

	/** Appends a caption without its shortcut markers: '&' is dropped, "&&" gives '&'. */
	public static void convertLabel(String s, StringBuffer sb)
	{
		for (int i = 0, n = s.length(); i < n; i++)
		{
			char c = s.charAt(i);
			if (c != '&')
				sb.append(c);
			else if (i + 1 < n && s.charAt(i + 1) == '&')
				sb.append(s.charAt(++i));
		}
	}

	/** A regular expression for a file mask (* any text, ? one character). */
	public static String globToRegex(String mask, boolean wholeText)
	{
		StringBuilder sb = new StringBuilder(wholeText ? "^" : "");
		for (char c : (mask == null ? "" : mask).toCharArray())
		{
			if (c == '*')
				sb.append(".*");
			else if (c == '?')
				sb.append('.');
			else if ("\\.[]{}()+-^$|".indexOf(c) >= 0)
				sb.append('\\').append(c);
			else
				sb.append(c);
		}
		return wholeText ? sb.append('$').toString() : sb.toString();
	}

	/** Whether the text matches the mask (* and ?), case ignored. */
	public static boolean matches(String s, String mask)
	{
		return s != null && s.matches("(?i)" + globToRegex(mask, true));
	}

	public static boolean isBooleanString(String s)
	{
		return s != null && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false") || s.equalsIgnoreCase("vrai")
				|| s.equalsIgnoreCase("faux"));
	}

	public static boolean isHexadecimal(String s)
	{
		return !isEmpty(s) && s.matches("[0-9A-Fa-f]+");
	}

	/** A random identifier of the given length (lower-case letters and digits). */
	public static String randomString(int length)
	{
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
		return sb.toString();
	}

	/** Bytes in their text form (Base64), and back. */
	public static byte[] encode(byte[] data)
	{
		return Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] text)
	{
		return Base64.getDecoder().decode(text);
	}

	public static byte[] decodeBase64(byte[] text) { return decode(text); }

	public static boolean isNullOrEmpty(String s) { return isEmpty(s); }
	public static boolean estVide(String s) { return isEmpty(s); }
	public static boolean isVide(String s) { return isEmpty(s); }
	public static boolean hasValue(String s) { return !isEmpty(s); }
	public static String convertCase(String s, int flags, int options) { return convert(s, flags, options); }
	public static String normalize(String s, int flags, int options) { return convert(s, flags, options); }
	public static String normaliser(String s) { return normalize(s); }
	public static String normaliserNom(String s) { return normalize(s); }
	public static String simplify(String s) { return normalize(s); }
	public static String cleanName(String s) { return normalize(s); }
	public static String formatMessage(String mask, String... values) { return format(mask, values); }
	public static String formatParams(String mask, String... values) { return format(mask, values); }
	public static String formatTemplate(String mask, String... values) { return format(mask, values); }
	public static String concat(String... parts) { return join(parts); }
	public static String[] split(String s) { return splitLines(s); }
	public static String[] splitList(String s) { return splitLines(s); }
	public static String generateId(int length) { return randomString(length); }

	/**
	 * The store's public key, kept scrambled with the build number. The scheme is not in this program, so no key is made:
	 * the result is empty and a purchase's signature never verifies (the purchase check stays in force).
	 */
	public static String decrypt(String texte, int cle)
	{
		return "";
	}
}
