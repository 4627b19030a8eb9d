package fr.pcsoft.wdjava.ui.image;

/**
 * Helpers on image names and on the option flags that the code packs in an int, one byte a value.
 */
public final class DrawableUtils
{
	private DrawableUtils()
	{
	}

	/**
	 * @return the image's name as the code gave it, without its display options ("?E5...")
	 */
	public static String resolveImagePath(String image)
	{
		if (image == null)
		{
			return "";
		}
		int options = image.indexOf('?');
		return options >= 0 ? image.substring(0, options) : image;
	}

	/**
	 * @return the byte of the flags that starts at that bit
	 */
	public static int getOctet(int flags, int decalage)
	{
		return (flags >> decalage) & 0xFF;
	}

	/**
	 * @return the flags with the byte that starts at that bit replaced
	 */
	public static int setOctet(int flags, int decalage, byte valeur)
	{
		return (flags & ~(0xFF << decalage)) | ((valeur & 0xFF) << decalage);
	}

	public static int getPartieBasse(int valeur)
	{
		return valeur & 0xFFFF;
	}

	public static int getPartieHaute(int valeur)
	{
		return (valeur >> 16) & 0xFFFF;
	}
}
