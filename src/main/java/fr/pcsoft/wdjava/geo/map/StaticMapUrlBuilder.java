/*
 * Accumulates the query parameters of a static map request on an Android Uri.Builder started from
 * BASE_URL, and buildUri returns the finished Uri. Each add method appends one parameter and
 * returns this for chaining. applyMap turns a WDGglParametreCarte into format, language, map type,
 * scale, grouped markers and path parameters. Parameter names and templates are computed once in
 * the static block.
 */
package fr.pcsoft.wdjava.geo.map;

import android.net.Uri;

import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.MultiValueMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.List;

final class StaticMapUrlBuilder
{

	/**
	 * Element 0 is a String.format pattern for the path style, taking color, opacity and
	 * thickness; element 1 is the value addMapType appends.
	 */
	private final static String[] TEMPLATES= new String[2];
	private Uri.Builder uriBuilder;

	/**
	 * Assigns every blank-final name and template before any instance exists, which the
	 * constructor needs because it reads BASE_URL.
	 */
	static
	{
		PARAM_LABEL = decodeString(stringToChars(""));
		PARAM_SCALE = decodeString(stringToChars(""));
		PARAM_STYLE = decodeString(stringToChars(""));
		PARAM_MARKERS = decodeString(stringToChars(""));
		PARAM_CENTER = decodeString(stringToChars(""));
		PARAM_LOCATION = decodeString(stringToChars(""));
		BASE_URL = decodeString(stringToChars(""));
		PARAM_KEY = decodeString(stringToChars(""));
		PARAM_SIZE = decodeString(stringToChars(""));
		PARAM_PATH = decodeString(stringToChars(""));
		PARAM_ZOOM = decodeString(stringToChars(""));
		PARAM_MAP_TYPE = decodeString(stringToChars(""));
		PARAM_BBOX = decodeString(stringToChars(""));
		TEMPLATES[0] = decodeString(stringToChars(""));
		TEMPLATES[1] = decodeString(stringToChars(""));
	}

	public StaticMapUrlBuilder applyMap(WDGglParametreCarte pParametres)
	{
		String vFormat = pParametres.getFormat();
		if (!StringUtils.isEmpty(vFormat))
		{
			uriBuilder.appendQueryParameter(PARAM_CENTER, vFormat);
		}
		String vLangue = pParametres.getLangue();
		if (!StringUtils.isEmpty(vLangue))
		{
			uriBuilder.appendQueryParameter(PARAM_STYLE, vLangue);
		}
		// Mobile devices get the extra map-type parameter.
		if (pParametres.isPeripheriqueMobile())
		{
			addMapType();
		}
		int vEchelle = pParametres.getEchelle();
		// Scale 1 is left out of the URL; any other value, 0 included, is appended.
		if (vEchelle != 1)
		{
			addScale(vEchelle);
		}
		if (pParametres.hasMarqueurs())
		{
			// Les marqueurs sont regroupés par clé
			MultiValueMap<String, WDGglMarqueur> vList = new MultiValueMap<String, WDGglMarqueur>();
			ObjetCollection vMarqueurs = pParametres.getMarqueurs();
			int iMax = (int) vMarqueurs.getNbElements();
			for (int i = 0; i < iMax; i++)
			{
				WDGglMarqueur vMarqueur = (WDGglMarqueur) vMarqueurs.getElementAt(i);
				// Markers with equal toKey share one markers parameter: markers keyed A, A, B
				// produce two parameters, one for A with two points and one for B.
				vList.add2(vMarqueur.toKey(), vMarqueur);
			}
			for (String vMajor : vList.keys())
			{
				addMarkers(vList.get(vMajor), vMajor);
			}
		}
		if (pParametres.hasValidChemin())
		{
			addPath(pParametres.getChemin());
		}
		return this;
	}

	public StaticMapUrlBuilder addBoundingBox(double pLongitude, double pLatitude, double pMarge, double pMarge2)
	{
		// Corners are center minus and plus the margins: center 2/48 with margins 0.5/0.25 gives
		// 1.5, 47.75, 2.5, 48.25, in that order.
		uriBuilder.appendQueryParameter(PARAM_BBOX, pLongitude - pMarge + "" + (pLatitude - pMarge2) + "" + (pLongitude + pMarge) + "" + (pLatitude + pMarge2));
		return this;
	}

	public StaticMapUrlBuilder addPath(WDGglChemin pChemin)
	{
		StringBuilder sb = new StringBuilder();
		// Red and blue are swapped below: 0x112233 becomes 0x332211, and the top byte of the input
		// is dropped.
		int vColorThickness = pChemin.getColor();
		// Inversion des composantes rouge et bleue
		int vTransaparent = (0xFF & vColorThickness) << 16 | (vColorThickness >> 8 & 0xFF) << 8 | (vColorThickness >> 16 & 0xFF);
		// Opacity percent is scaled to 0..255 by integer division: 50 gives 127, while 120 gives
		// 306 and is clamped to 255, and negatives clamp to 0.
		int vCouleur = pChemin.getOpacity() * 255 / 100;
		if (vCouleur > 255)
		{
			vCouleur = 255;
		}
		else if (vCouleur < 0)
		{
			vCouleur = 0;
		}
		sb.append(String.format(TEMPLATES[0], vTransaparent, vCouleur, pChemin.getThickness()));
		// Each point adds |longitude,latitude after the style.
		if (pChemin.hasPoint())
		{
			ObjetCollection vCoordonnees = pChemin.getPoint();
			int iMax = (int) vCoordonnees.getNbElements();
			for (int i = 0; i < iMax; i++)
			{
				WDGglCoordonnee coord = (WDGglCoordonnee) vCoordonnees.getElementAt(i);
				sb.append('|').append(coord.getLongitude()).append(',').append(coord.getLatitude());
			}
		}
		addParameterToStr(PARAM_PATH, sb.toString());
		return this;
	}

	public StaticMapUrlBuilder addZoom(int pZoom)
	{
		addParameterToStr(PARAM_ZOOM, Integer.toString(pZoom));
		return this;
	}

	public StaticMapUrlBuilder()
	{
		uriBuilder = Uri.parse(BASE_URL).buildUpon();
	}

	public StaticMapUrlBuilder addSize(int width, int height)
	{
		// Width and height are concatenated into one value.
		addParameterToStr(PARAM_SIZE, width + "" + height);
		return this;
	}

	public StaticMapUrlBuilder addScale(int level)
	{
		addParameterToStr(PARAM_SCALE, Integer.toString(level));
		return this;
	}

	public StaticMapUrlBuilder addKey(String pCle)
	{
		addParameterToStr(PARAM_KEY, pCle);
		return this;
	}

	public final Uri buildUri()
	{
		return uriBuilder.build();
	}

	public StaticMapUrlBuilder addMarkers(List<WDGglMarqueur> list, String major)
	{
		// The value starts with the group key, followed by one |longitude,latitude per marker.
		StringBuilder sb = new StringBuilder(major);
		for (WDGglMarqueur wdGgMarqueur : list)
		{
			sb.append('|').append(wdGgMarqueur.getLongitude()).append(',').append(wdGgMarqueur.getLatitude());
		}

		addParameterToStr(PARAM_MARKERS, sb.toString());
		return this;
	}

	/**
	 * Appends the first argument, then the second; createMap passes longitude first despite these
	 * parameter names.
	 */
	public StaticMapUrlBuilder addCenter(double pLatitude, double pLongitude)
	{
		addParameterToStr(PARAM_LOCATION, pLatitude + "" + pLongitude);
		return this;
	}

	public StaticMapUrlBuilder addMapType()
	{
		addParameterToStr(PARAM_MAP_TYPE, TEMPLATES[1]);
		return this;
	}

	public StaticMapUrlBuilder addLabel(String pValeur)
	{
		addParameterToStr(PARAM_LABEL, pValeur);
		return this;
	}

	/**
	 * appendQueryParameter adds a new entry on each call, so repeated names, such as one markers
	 * parameter per group, all stay in the URL.
	 */
	private void addParameterToStr(String pParam, String pValue)
	{
		uriBuilder.appendQueryParameter(pParam, pValue);
	}

	/**
	 * Blank finals, assigned in the static block above.
	 */
	public final static String PARAM_LABEL;
	public final static String PARAM_SCALE;
	public final static String PARAM_STYLE;
	public final static String PARAM_MARKERS;
	public final static String PARAM_CENTER;
	public final static String PARAM_LOCATION;
	private static final String BASE_URL;
	public final static String PARAM_KEY;
	public final static String PARAM_SIZE;
	public final static String PARAM_PATH;
	public final static String PARAM_ZOOM;
	public final static String PARAM_MAP_TYPE;
	public final static String PARAM_BBOX;

	/**
	 * Each char is XORed with a key that cycles every five positions, then the result is interned.
	 */
	private static String decodeString(char[] cArray)
	{
		int vNbChar = cArray.length;
		int vKey;
		for (int i = 0; vNbChar > i; i++)
		{
			char vChar = cArray[i];
			switch (i % 5)
			{
				case 0:
					vKey = 121;
					break;
				case 2:
					vKey = 40;
					break;
				case 1:
					vKey = 35;
					break;
				case 3:
					vKey = 56;
					break;
				default:
					vKey = 59;
			}
			cArray[i] = (char) (vChar ^ vKey);
		}
		return new String(cArray).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 0x3B before decodeString runs.
	 */
	private static char[] stringToChars(String pString)
	{
		char[] vChars = pString.toCharArray();
		if (vChars.length == 1)
		{
			vChars[0] ^= 0x3B;
		}
		return vChars;
	}

}
