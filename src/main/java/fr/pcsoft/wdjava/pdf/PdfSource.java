package fr.pcsoft.wdjava.pdf;

/**
 * Used to communicate with the PdfLoader: specify the file to load, the password, etc.
 */
public final class PdfSource
{
	public String  location;
	public byte[] bytes;
	public String  password;
	public boolean encrypted;

	public PdfSource()
	{
		super();
		this.location = null;
		this.bytes = null;
		this.password = null;
		this.encrypted = false;
	}
}
