/*
 * Holds one listing entry: its path, name, date, size, and directory and link flags. It is filled
 * either by the full constructor or through setters while a parser reads a line. The date getters
 * format through one shared, lazily created SimpleDateFormat and cut fixed slices from its output:
 * characters 0 to 8 for the date and 8 to 14 for the time. The pattern must therefore produce at
 * least 14 characters.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.file.RuptureLiaison;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FtpFileEntry {
	public String getDateString() {
		// Requires the date to be set; a null date cannot be formatted.
		return getFormatter().format(date).substring(0,8);

	}

	public String getDateTime() {
		return getFormatter().format(date);
	}

	public FtpFileEntry(String path){
		super();
		this.path=path;
	}

	public FtpFileEntry(String path,Date date,boolean directory,boolean link,long size){
		super();
		this.path=path;
		this.date=date;
		this.directory=directory;
		this.link=link;
		this.size=size;
	}
	/**
	 * Shared by every entry and created on first use in getFormatter, so all entries format with
	 * the same pattern.
	 */
	private static SimpleDateFormat formatter=null;
	private static final String DATE_PATTERN;

	static
	{
		DATE_PATTERN = decode(toChars(""));
	}

	private SimpleDateFormat getFormatter()
	{
		if (formatter==null)
		{
			formatter=new SimpleDateFormat(DATE_PATTERN);
		}
		return formatter;
	}

	public void setName(String name){
		this.name=name;
	}

	public String getTimeString() {
		return getFormatter().format(date).substring(8,14);

	}

	public void setDate(Date date){
		this.date=date;
	}

	public void setSize(String size){
		try{
			// A size that does not parse as a long is ignored, leaving the previous value, which
			// is 0 for a new entry.
			this.size=Long.parseLong(size);
		}
		catch (NumberFormatException e)
		{
		}
	}

	public String getName() {
		return name;
	}

	public boolean isLink(){
		return link;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getTypeMarker() {
		String type="";
		if (isLink())
		{
			 type+="";
			 type+="";
		}
		if (isDirectory()) type+="";
		return type;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

	public void setPath(String path){
		this.path=path.indexOf("")>=0?
				RuptureLiaison.normalizePath(path, 12):
				path;

	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	private String name="";

	private String path="";

	private Date date=null;

	private boolean directory=false;

	private boolean link=false;

	private long size=0;

	public boolean isDirectory() {
		return directory;
	}

	private static String decode(char[] chars)
	{
		int length=chars.length;
		for (int i=0; length > i; i++)
		{
			char c=chars[i];
			int mod=i % 5;
			// XORs each char with a key picked by its index modulo 5, then interns the resulting
			// string.
			chars[i]=(char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 113 : 72 : 102 : 93 : 75));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
		{
			// A one-char input is XORed with 0x71 here and with 113 in decode at index 0.
			chars[0] ^= 0x71;
		}
		return chars;
	}

}
