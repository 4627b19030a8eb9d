package fr.pcsoft.wdjava.ui.image;

/**
 * Helpers on image names and on the display flags of an image that the code packs in a long, one byte a value.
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
	 * @return the image's name as a string ("" for none)
	 */
	public static String versChaine(String image)
	{
		return image != null ? image : "";
	}

	/**
	 * @return flags with every value at 0
	 */
	public static long creerFlags()
	{
		return 0L;
	}

	/**
	 * @return the byte of the flags that starts at that bit
	 */
	public static int getOctet(long flags, int decalage)
	{
		return (int) ((flags >> decalage) & 0xFF);
	}

	/**
	 * @return the flags with the byte that starts at that bit replaced
	 */
	public static long setOctet(long flags, int decalage, byte valeur)
	{
		return (flags & ~(0xFFL << decalage)) | ((long) (valeur & 0xFF) << decalage);
	}

	/**
	 * @return the 16-bit value whose high byte and low byte are given
	 */
	public static int combiner(int partieHaute, int partieBasse)
	{
		return ((partieHaute & 0xFF) << 8) | (partieBasse & 0xFF);
	}

	/**
	 * @return the low byte of a 16-bit value
	 */
	public static int getPartieBasse(int valeur)
	{
		return valeur & 0xFF;
	}

	/**
	 * @return the high byte of a 16-bit value
	 */
	public static int getPartieHaute(int valeur)
	{
		return (valeur >> 8) & 0xFF;
	}

	/**
	 * @return the number of images side by side in an image, kept in the flags' byte at that shift
	 */
	public static byte getImageCount(long flags, int decalage)
	{
		return (byte) getOctet(flags, decalage);
	}
}
