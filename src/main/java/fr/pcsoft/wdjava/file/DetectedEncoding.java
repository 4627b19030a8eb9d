package fr.pcsoft.wdjava.file;

/**
 * The character set that EncodingDetector found for a file.
 */
public final class DetectedEncoding
{
	private final String charsetName;

	DetectedEncoding(String charsetName)
	{
		this.charsetName = charsetName;
	}

	public String getCharsetName()
	{
		return charsetName;
	}
}
