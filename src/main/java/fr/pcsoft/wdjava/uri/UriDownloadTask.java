/*
 * Downloads the content behind a URI on a background thread and passes the result to a WDCallback
 * on the UI thread. doInBackground picks a MIME type from those the content resolver offers and
 * opens the stream. It then either reads the stream fully into a byte array or copies it into a
 * file. onPostExecute reports any captured error and calls the callback with a success flag, plus
 * either the bytes and a type description or the file path. The error and mimeType fields carry
 * state from the background step to the post step.
 */
package fr.pcsoft.wdjava.uri;

import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.RuptureLiaison;

import java.io.File;
import java.io.InputStream;

final class UriDownloadTask extends AsyncTask<Object, Void, Object>
{
	/**
	 * Used by index: 0 is the stream-type filter and the initial MIME type, 1 and 3 are message
	 * formats, and 2 is the prefix for generated file names.
	 */
	private static final String[] decodedStrings = {decryptString(""), decryptString(""),
			decryptString(""), decryptString("")};
	final WDCallback callback;
	/**
	 * Set by doInBackground when it catches any exception, and read afterwards by onPostExecute.
	 */
	private Throwable error = null;

	@Override
	protected void onPostExecute(Object data)
	{
		if (error != null)
		{
			WDErreurManager.reportError(WDAppelContexte.getContexte(),
					MessageFormatter.format(decodedStrings[1], new String[0]),
					error.getMessage());
		}

		// Success needs both a result and no error. On failure doInBackground still returns an
		// empty byte array or an empty string, so the callback gets a value of the usual shape
		// together with false.
		boolean downloadSuccess = ((data != null) && (error == null));
		if (data instanceof byte[])
		{
			String description = "";
			if (downloadSuccess)
			{
				// This is the type resolved in doInBackground. It stays null when the caller
				// passed none and the resolver offered no types.
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

				ext = (null == ext) ? "" : ext;
				// Builds the type and the extension separated by a tab, for example image/png then
				// a tab then png.
				description = mimeType + "\t" + "" + ext;
			}
			callback.execute(2, new WDObjet[] {
					WDCallback.createBooleanObjet(downloadSuccess),
							WDCallback.createBufferObjet((byte[]) data),
							WDCallback.createStringObjet(description)
			});
		}
		else
		{
			String nom = "";
			if (data != null)
			{
				nom = data.toString();
			}
			callback.execute(2, new WDObjet[] {
					WDCallback.createBooleanObjet(downloadSuccess),
							WDCallback.createStringObjet(nom)
			});
		}
	}

	/**
	 * Replaced in doInBackground by the caller's type, or by null.
	 */
	private String mimeType = decodedStrings[0];

	@Override
	protected Object doInBackground(Object... params)
	{
		// The params are the URI, an optional target path (null or empty returns bytes instead)
		// and an optional requested MIME type.
		final Uri uri = (Uri) params[0];
		final String targetFile = params[1] != null ? params[1].toString() : null;
		mimeType = params[2] != null ? params[2].toString() : null;
		Object retour;

		try
		{
			String[] mimes = ApplicationRuntime2.getInstance().getContentResolver().getStreamTypes(uri, decodedStrings[0]);
			// A requested type must match one of the offered types, ignoring case, and the
			// resolver's spelling is kept. For example, IMAGE/PNG with image/png offered becomes
			// image/png, while text/plain with only image/png offered throws a UriException.
			if (mimes != null && mimes.length > 0 && !StringUtils.isEmpty(mimeType))
			{
				boolean mimeValide = false;
				for (String mime : mimes)
				{
					if (mime.equalsIgnoreCase(mimeType))
					{
						mimeType = mime;
						mimeValide = true;
						break;
					}
				}
				if (!mimeValide)
				{
					throw new UriException(MessageFormatter.format(decodedStrings[3], mimeType));
				}
			}
			else if (mimes != null && mimes.length > 0)
			{
				// With no requested type, the first offered type is used.
				mimeType = mimes[0];
			}

			final InputStream is = UriHelper.openUriStream(uri, mimeType);
			if (StringUtils.isEmpty(targetFile))
			{
				retour = StreamUtils.readAllBytes(is);
			}
			else
			{
				File destFile = RuptureLiaison.resolve(targetFile);
				// A directory target gets a generated file name inside it; any other path is used
				// as the file itself.
				if (destFile.isDirectory())
				{
					String fileName = UriHelper.getUriInfo(uri, 1);
					if (StringUtils.isEmpty(fileName))
					{
						// Falls back to a prefix plus the current time in milliseconds when the
						// URI gives no name.
						fileName = decodedStrings[2] + System.currentTimeMillis();
					}

					String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
					if (!StringUtils.isEmpty(ext))
					{
						fileName += "" + ext;
					}
					destFile = RuptureLiaison.uniqueFile(new File(destFile.getPath(), fileName));
				}
				File localFile = RuptureLiaison.create(destFile.getAbsolutePath(), false);
				StreamUtils.copyToFile(is, localFile);
				retour = localFile.getAbsolutePath();
			}
		}
		catch (Exception e)
		{
			error = e;
			// The empty result keeps the same type a success would have, so onPostExecute takes
			// the same callback branch.
			retour = StringUtils.isEmpty(targetFile) ? new byte[0] : "";
		}
		return retour;
	}

	UriDownloadTask(WDCallback cb)
	{
		super();
		callback = cb;
	}

	// Decodes an obfuscated string literal
	private static String decryptString(String alphaNumeric)
	{
		// XORs each character with one of five keys, chosen by its index modulo 5; for example,
		// index 6 uses the case-1 key. A one-character input is XORed with one more key first. The
		// result is interned.
		char charArray[] = alphaNumeric.toCharArray();
		int length = charArray.length;
		if (length == 1)
		{
			int time = (((int) charArray[0]) ^ 0x36);
			charArray[0] = (char) ((int) time);
		}

		int upperBound = charArray.length;
		for (int i = 0; upperBound > i; i++)
		{
			char tmpAlphaNum = charArray[i];
			final int modI = i % 5;

			switch (modI)
			{
			case 0:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 90);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 88);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 113);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 26);
				break;
			default:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 54);
				break;
			}
			charArray[i] = tmpAlphaNum;
		}

		String alphaNumericDecoded = new String(charArray);
		String alphaNumericNoSpaceDecoded = alphaNumericDecoded.intern();
		return alphaNumericNoSpaceDecoded;
	}
}
