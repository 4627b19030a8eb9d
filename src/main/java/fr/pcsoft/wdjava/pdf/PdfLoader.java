package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.ArrayUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The PdfLoader, used to load a PDF file to a PdfDocument.
 */
public class PdfLoader
{
	private static final String strings[] = {
		decodeString(toKeyChars("")),
		decodeString(toKeyChars("")),
		decodeString(toKeyChars("")),
		decodeString(toKeyChars("")),
	};

	/**
	 * Loads the PDF file specified by the given PdfSource.
	 *
	 * @return the PdfDocument that corresponds to the given source.
	 * @throws LoadException if the PDF cannot be loaded.
	 */
	public static PdfDocument open(PdfSource source) throws LoadException
	{
		try
		{
			if (ArrayUtils.isNullOrEmpty(source.bytes)==false)
			{
				DebugLog.assertTrue(StringUtils.isNullOrEmpty(source.location), strings[1]);
				return new PdfDocument(WDPDFium.openMemoryDocument(source.bytes, source.password));
			}
			else if(StringUtils.isNullOrEmpty(source.location))
				throw new LoadException(strings[2]);
			/* Choose file type (internet address, internal font, or file). */
			try
			{
				if(URLUtil.isNetworkUrl(source.location))
				{
					return new PdfDocument(WDPDFium.openMemoryDocument(StreamUtils.readAllBytes(new URL(source.location).openStream()), source.password));
				}
				/* Check if it is an internal font. */
				final int index = FontLoader.findIndex(source.location);
				if (index >= 0)
					return new PdfDocument(WDPDFium.openMemoryDocument(StreamUtils.readAllBytes(FontLoader.openStream(index)), source.password));
			}
			catch(IOException e)
			{
				throw new LoadException(MessageFormatter.format(strings[0], source.location));
			}
			File file = RuptureLiaison.getFile(source.location);
			if (file.exists()==false)
				throw new LoadException(MessageFormatter.format(strings[3], file.getPath()));
			return new PdfDocument(WDPDFium.openFileDocument(source.location, source.password));
		}
		catch(WDJNIException e)
		{
			throw new LoadException(e);
		}
	}

	/*
	 * Loads the PDF file specified by the given source asynchronously on the thread pool.
	 */
    public static AsyncTask openAsync(PdfSource source, PdfCallback callback)
	{
		final PageLoadTask task = new PageLoadTask(callback);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source);
		return task;
	}

	private static String decodeString(char[] str)
	{
		final int ln = str.length;
		for(int i = 0; ln > i; i++)
		{
			final int key;
			switch(i % 5)
			{
				case 0: key = 56; break;
				case 1: key = 26; break;
				case 2: key = 39; break;
				case 3: key = 12; break;
				default: key = 2; break;
			}
			str[i] = (char)(str[i] ^ key);
		}
		return new String(str).intern();
	}

	private static char[] toKeyChars(String str)
	{
		final char[] b = str.toCharArray();
		if(b.length == 1)
			b[0] = (char)(b[0] ^ 2);
		return b;
	}
}
