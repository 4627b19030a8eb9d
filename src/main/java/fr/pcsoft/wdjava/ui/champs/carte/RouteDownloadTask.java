/*
 * Downloads an XML route description in the background and turns it into a list of map points. The
 * URL is sent as an HTTP POST, and the whole reply body is read as a string. A pull parser then
 * walks it, tracking which known elements are open as bits in a mask. Encoded polyline text found
 * under one exact combination of open elements is decoded into points built by the resolver, while
 * status and error texts are captured separately. The result, an ExceptionList carrying both the
 * points and any error, reaches onPostExecute in a subclass.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;

import java.io.StringReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class RouteDownloadTask extends AsyncTask<String, Void, ExceptionList>
{
	/**
	 * Status text counted as success, compared ignoring case.
	 */
	@SuppressWarnings("nls")
	private static final String okStatus            = decrypt(toKeyChars(""));
	/**
	 * Each tag pairs an element name with one bit of the nesting mask in doInBackground.
	 */
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag1            = new XmlTag(decrypt(toKeyChars("")), 1);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag2            = new XmlTag(decrypt(toKeyChars("")), 2);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag4            = new XmlTag(decrypt(toKeyChars("")), 4);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag8            = new XmlTag(decrypt(toKeyChars("")), 8);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag16           = new XmlTag(decrypt(toKeyChars("")), 16);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag32           = new XmlTag(decrypt(toKeyChars("")), 32);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag64           = new XmlTag(decrypt(toKeyChars("")), 64);
	@SuppressWarnings("nls")
	private final static XmlTag tagFlag128          = new XmlTag(decrypt(toKeyChars("")), 128);
	/**
	 * Raw type, so the points it creates go into the result list untyped; start or download sets
	 * it before execution.
	 */
	private LocationResolver resolver = null;

	@Override
	protected ExceptionList doInBackground(String... p_strArrParams)
	{
		String 		  sStatus      = "";
		String 		  sError       = "";
		// Collects the decoded points and, on failure, the error; it is returned even after an
		// exception.
		ExceptionList p_exceptions = new ExceptionList();

		try
		{
			String route = "";

			HttpClient client = new DefaultHttpClient();
			// The request is a POST despite the variable name, and the reply is read whole before
			// parsing.
			HttpPost	 get      = new HttpPost(p_strArrParams[0]);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			route = EntityUtils.toString(entity);
			int 	eventType = -1;

			// Create a new pull parser instance
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

			// Create a new input stream reader
			xmlPullParser.setInput(new StringReader(route));

			// Get initial event type
			eventType = xmlPullParser.getEventType();

			// Bit mask of the known elements currently open: an element's bit is set on its start
			// tag and cleared on its end tag.
			int nDrapeau = 0;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					String strTag = xmlPullParser.getName();

					if (strTag.equals(tagFlag1.toString()))
					{
						nDrapeau |= tagFlag1.flag;
					}
					else if (strTag.equals(tagFlag2.toString()))
					{
						nDrapeau |= tagFlag2.flag;
					}
					else if (strTag.equals(tagFlag4.toString()))
					{
						nDrapeau |= tagFlag4.flag;
					}
					else if (strTag.equals(tagFlag8.toString()))
					{
						nDrapeau |= tagFlag8.flag;
					}
					else if (strTag.equals(tagFlag16.toString()))
					{
						nDrapeau |= tagFlag16.flag;
					}
					else if (strTag.equals(tagFlag32.toString()))
					{
						nDrapeau |= tagFlag32.flag;
					}
					else if (strTag.equals(tagFlag32.toString()))
					{
						nDrapeau |= tagFlag32.flag;
					}
					else if (strTag.equals(tagFlag64.toString()))
					{
						nDrapeau |= tagFlag64.flag;
					}
					else if (strTag.equals(tagFlag128.toString()))
					{
						nDrapeau |= tagFlag128.flag;
					}
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Equality, not inclusion: text is taken only when the mask is exactly
					// 1|2|4|8|16|32 = 63, so one more open known element blocks it, while unknown
					// elements leave the mask unchanged.
					if (nDrapeau == (tagFlag1.flag | tagFlag2.flag | tagFlag4.flag | tagFlag8.flag | tagFlag16.flag
							| tagFlag32.flag))
					{
						decodePolyline(xmlPullParser.getText().trim(), p_exceptions);
					}
					else if (nDrapeau == (tagFlag1.flag | tagFlag64.flag))
					{
						// Status text is read under a mask of exactly 1|64 = 65.
						sStatus = xmlPullParser.getText().trim();
					}
					else if (nDrapeau == (tagFlag1.flag | tagFlag128.flag))
					{
						// Error text is read under a mask of exactly 1|128 = 129.
						sError = xmlPullParser.getText().trim();
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String strTag = xmlPullParser.getName();

					if (strTag.equals(tagFlag1.toString()))
					{
						nDrapeau &= ~tagFlag1.flag;
					}
					else if (strTag.equals(tagFlag2.toString()))
					{
						nDrapeau &= ~tagFlag2.flag;
					}
					else if (strTag.equals(tagFlag4.toString()))
					{
						nDrapeau &= ~tagFlag4.flag;
					}
					else if (strTag.equals(tagFlag8.toString()))
					{
						nDrapeau &= ~tagFlag8.flag;
					}
					else if (strTag.equals(tagFlag16.toString()))
					{
						nDrapeau &= ~tagFlag16.flag;
					}
					else if (strTag.equals(tagFlag32.toString()))
					{
						nDrapeau &= ~tagFlag32.flag;
					}
					else if (strTag.equals(tagFlag64.toString()))
					{
						nDrapeau &= ~tagFlag64.flag;
					}
					else if (strTag.equals(tagFlag128.toString()))
					{
						nDrapeau &= ~tagFlag128.flag;
					}
				}
				// Get next event type
				eventType = xmlPullParser.next();
			}
		}
		catch (Exception e)
		{
			// Any network, parsing or decoding failure is recorded on the result instead of
			// escaping the worker thread; points decoded before it stay in the list.
			p_exceptions.setError(e);
		}

		// The server's error text becomes the result's error only when a status was read, the
		// status differs from okStatus, and error text was found; a non-OK status without error
		// text sets no error here.
		if (!StringUtils.isEmpty(sStatus))
		{
			if (!sStatus.equalsIgnoreCase(okStatus))
			{
				if (!StringUtils.isEmpty(sError))
				{
					p_exceptions.setError(new GeoException(sError));
				}
			}
		}
		return p_exceptions;
	}

	// Décode une polyligne encodée et ajoute les points obtenus à la liste
	private final void decodePolyline(String strEncodedPoints, List p_listParcoursGPS)
	{

		int len = strEncodedPoints.length();
		int i = 0;
		int lat = 0;
		int lng = 0;

		// Each point holds latitude and longitude as changes from the previous point. For each
		// value, a character minus 63 gives 5 bits, lowest group first, and bit 0x20 means another
		// group follows. The low bit is the sign, undone by ~(result >> 1), and totals are in
		// units of 1E-5 degrees. Example: for "A@", 'A' gives 2, even, so dlat is 1; '@' gives 1,
		// odd, so dlng is ~0 = -1; the point is (0.00001, -0.00001).
		while (i < len)
		{
			int b;
			int shift = 0;
			int result = 0;
			do
			{
				// Text that ends in the middle of a value makes charAt throw, and doInBackground
				// records this as the task's error.
				b = strEncodedPoints.charAt(i++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do
			{
				b = strEncodedPoints.charAt(i++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			p_listParcoursGPS.add(resolver.createPoint((double) lat / 1E5, (double) lng / 1E5));
		}
	}

	/**
	 * Sets the resolver before execute, because doInBackground reads it on the worker thread; an
	 * AsyncTask instance can be executed only once.
	 */
	public void start(String p_strParamUrl, LocationResolver p_resolver)
	{
		this.resolver = p_resolver;
		this.execute(p_strParamUrl);
	}

	// Déchiffre une chaîne par un XOR cyclique sur 5 caractères
	private static String decrypt(char[] p_chars)
	{
		final int nbChars = p_chars.length;
		for (int i = 0; i < nbChars; i++)
		{
			int keyChar = 0;
			switch (i % 5)
			{
				case 0:
					keyChar = 28;
					break;
				case 1:
					keyChar = 11;
					break;
				case 2:
					keyChar = 36;
					break;
				case 3:
					keyChar = 77;
					break;
				default:
					keyChar = 102;
					break;
			}
			// Changes the array in place before interning the string.
			p_chars[i] = (char) (p_chars[i] ^ keyChar);
		}
		return new String(p_chars).intern();
	}

	private static char[] toKeyChars(String strChars)
	{
		char[] k = strChars.toCharArray();
		// A single-character input is first XORed with 102.
		if (k.length == 1)
		{
			k[0] = (char) (k[0] ^ 102);
		}
		return k;
	}

	/** Downloads the route of the URL in the background, its points made by the resolver. */
	final void download(String url, LocationResolver resolver)
	{
		// Same steps as start: the resolver must be in place before execute passes the URL to
		// doInBackground.
		this.resolver = resolver;
		execute(url);
	}
}
