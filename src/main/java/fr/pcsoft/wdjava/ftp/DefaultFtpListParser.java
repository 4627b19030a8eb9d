/*
 * Turns one line of a directory listing into an FtpFileEntry by splitting it into fields: the
 * first two form a date, the third is either a directory marker or a size, and when no directory
 * is given the text after the third field becomes the path. Lines with fewer than four fields
 * yield null. The split pattern, date pattern and marker are built once in the static block
 * through decode and toChars.
 */
package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DefaultFtpListParser implements FtpListParser{
	/**
	 * The US locale keeps date parsing independent of the device's default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(CONSTANTS[0], Locale.US);

	private static final String CONSTANTS[];
	private static final String DIR_MARKER;
	private static final int MIN_PARTS = 4;
	
	static
	{
		DIR_MARKER = decode(toChars(""));
		CONSTANTS = new String[] {
				decode(toChars("")),
				decode(toChars(""))};
	}
	
	@Override
	public FtpFileEntry parseLine(String currentDirectory, String line) {
		FtpFileEntry f=new FtpFileEntry(currentDirectory);
		// String.split treats CONSTANTS[1] as a regular expression.
		String[] parts=line.split(CONSTANTS[1]);
		int partCount=parts.length;
		if (partCount >= MIN_PARTS) {
			// Parse the date
			try {
				// The date is the first two fields joined by one space; on a ParseException the
				// entry's date stays null.
				f.setDate(dateFormat.parse(parts[0] + " " + parts[1]));
			}
			catch (ParseException e) {
				;
			}
			// The marker comparison ignores case; in the other branch a third field that is not a
			// valid long leaves the size at 0.
			if (parts[2].equalsIgnoreCase(DIR_MARKER)) {
				// Directory
				f.setDirectory(true);
			}
			else
			{
				// File
				f.setSize(parts[2]);
			}
			if (currentDirectory == null)
			{
				// The path is what follows the first three fields of the line
				boolean oke=true;
				int offset=0;
				// Finds each of the first three fields in turn, starting where the previous one
				// ended, so the gaps between them are skipped; if the third field ends at index
				// 20, the path is line.substring(20).trim().
				for (int i=0; i < 3; i++)
				{
					offset=line.indexOf(parts[i], offset);
					if (offset < 0)
					{
						// Invalid line
						oke=false;
						break;
					}
					offset+=parts[i].length();
				}
				// If any field is not found, the path becomes empty rather than a partial string.
				f.setPath(oke ? line.substring(offset).trim():"");
			}
			return f;
		}
		
		return null;
	}

	@Override
	public void reset() {
		dateFormat = null;
	}

	@Override
	public boolean isPartialListing() {
		return false;
	}

	/**
	 * XORs each char with a key picked by its index modulo 5, then interns the resulting string.
	 */
	private static String decode(char[] chars)
	{
		int length=chars.length;
		for (int i=0; length > i; i++)
		{
			char c=chars[i];
			int mod=i % 5;
			chars[i]=(char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 8 : 42 : 14 : 35 : 80));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			// A one-char input is XORed with 8 here and with 80 in decode at index 0.
			chars[0] ^= 8;
		}
		return chars;
	}

}
