package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lignes de liste au format Unix : droits, liens, propriétaire, groupe, taille, date ("mmm jj hh:mm" ou
 * "mmm jj aaaa") et nom ("nom -> cible" pour un lien).
 */
class UnixListParser implements FtpListParser
{
	private static final Pattern LIGNE = Pattern.compile(
		"^([-dlcbps])[-rwxsStT]{9}\\S*\\s+\\d+\\s+\\S+\\s+\\S+\\s+(\\d+)\\s+(\\w{3}\\s+\\d{1,2}\\s+(?:\\d{1,2}:\\d{2}|\\d{4}))\\s+(.+)$");

	static boolean detect(String line)
	{
		return line != null && LIGNE.matcher(line).matches();
	}

	@Override
	public FtpFileEntry parseLine(String pathPrefix, String line)
	{
		Matcher m = LIGNE.matcher(line);
		if (!m.matches())
		{
			return null;
		}
		String nom = m.group(4);
		boolean lien = m.group(1).equals("l");
		if (lien && nom.contains(" -> "))
		{
			nom = nom.substring(0, nom.indexOf(" -> "));
		}
		FtpFileEntry f = new FtpFileEntry(pathPrefix != null ? pathPrefix : nom, date(m.group(3)), m.group(1).equals("d"), lien,
			Long.parseLong(m.group(2)));
		f.setName(nom);
		return f;
	}

	/** Sans année, la date est de l'année en cours, ou de la précédente si elle serait dans le futur. */
	private static Date date(String texte)
	{
		String t = texte.replaceAll("\\s+", " ");
		try
		{
			if (t.contains(":"))
			{
				Calendar maintenant = Calendar.getInstance();
				Calendar c = Calendar.getInstance();
				c.setTime(new SimpleDateFormat("MMM d HH:mm yyyy", Locale.US).parse(t + " " + maintenant.get(Calendar.YEAR)));
				c.set(Calendar.YEAR, maintenant.get(Calendar.YEAR));
				if (c.after(maintenant)) c.add(Calendar.YEAR, -1);
				return c.getTime();
			}
			return new SimpleDateFormat("MMM d yyyy", Locale.US).parse(t);
		}
		catch (ParseException e)
		{
			return new Date(0);
		}
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean isPartialListing()
	{
		return false;
	}
}
