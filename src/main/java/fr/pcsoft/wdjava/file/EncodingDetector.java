package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the character set of a text file from its byte order mark (UTF-8, UTF-16 big or little endian); null when
 * the file has none.
 */
public final class EncodingDetector
{
	private EncodingDetector()
	{
	}

	public static DetectedEncoding detect(File fichier)
	{
		byte[] debut = new byte[3];
		int n;
		try (InputStream flux = new FileInputStream(fichier))
		{
			n = flux.read(debut);
		}
		catch (IOException e)
		{
			return null;
		}
		if (n >= 3 && (debut[0] & 0xFF) == 0xEF && (debut[1] & 0xFF) == 0xBB && (debut[2] & 0xFF) == 0xBF)
		{
			return new DetectedEncoding("UTF-8");
		}
		if (n >= 2 && (debut[0] & 0xFF) == 0xFE && (debut[1] & 0xFF) == 0xFF)
		{
			return new DetectedEncoding("UTF-16BE");
		}
		if (n >= 2 && (debut[0] & 0xFF) == 0xFF && (debut[1] & 0xFF) == 0xFE)
		{
			return new DetectedEncoding("UTF-16LE");
		}
		return null;
	}
}
