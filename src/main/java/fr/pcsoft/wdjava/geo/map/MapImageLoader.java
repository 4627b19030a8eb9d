/*
 * Builds a static map request URL with StaticMapUrlBuilder and downloads it as a Bitmap. createMap
 * frames the map either by zoom plus center or, with zoom -1, by a zone bounding box or a plain
 * center, while createMapWithSize adds no framing and relies on the markers. Both check the map
 * type first, append key, size, map type and the map parameters, then hand the URL string to
 * loadBitmap.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

import java.io.IOException;

public class MapImageLoader
{
	/**
	 * Zoom value that leaves out the zoom parameter and switches createMap to zone or center
	 * framing.
	 */
	private static final int ZOOM_NONE = -1;
	
	/**
	 * Indexes 0, 1, 3 and 8 hold the error messages for a bad zoom, missing parameters or zone, a
	 * bad map type and missing markers; 9 formats download failures; 2, 4, 5, 6 and 7 are the
	 * accepted map types.
	 */
	private static final String[] STRINGS = {decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars("")),decodeString(stringToChars(""))};
	
	private static final Bitmap loadBitmap(String pAdresse) throws WDGeoMapMessage
	{
		Bitmap vBitmap = null;
		if (ThreadUtils.isMainThread())
		{
			// Le téléchargement est effectué dans un thread séparé
			final BitmapDownloadTask vTask = new BitmapDownloadTask(pAdresse);
			try
			{
				vTask.execute(1, "", 0);
			}
			catch (Exception e)
			{
				throw new WDGeoMapMessage(MessageFormatter.getMessage(STRINGS[9],e.getMessage()));
			}
			vBitmap = vTask.getResult();
		}
		else
		{
			// Off the main thread, ImageLoader loads the bitmap synchronously, and an IOException
			// becomes the same WDGeoMapMessage as a failed task launch.
			try
			{
				vBitmap = ImageLoader.loadBitmap(pAdresse,ImageLoader.getDefaultOptions());
			}
			catch (IOException e)
			{
				throw new WDGeoMapMessage(MessageFormatter.getMessage(STRINGS[9],e.getMessage()));
			}
		}
		return vBitmap;
	}

	public static final Bitmap createMap(String pKey, double pLongitude, double pLatitude, int pNiveauZoom, int pLongeur, int pLargeur, String pTypeCarte, WDGglParametreCarte pParametre) throws WDGeoMapMessage
	{
		// Valid zooms run from 0 to 19, and -1 is also accepted, so 20 or -2 raise the zoom error.
		if ((pNiveauZoom < 0 || pNiveauZoom > 19) && pNiveauZoom != ZOOM_NONE)
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[0]));
		}
		validateMapType(pTypeCarte);
		StaticMapUrlBuilder vBuilder = new StaticMapUrlBuilder();
		if(!StringUtils.isEmpty(pKey))
		{
			vBuilder.addKey(pKey);
		}
		
		if (pNiveauZoom != ZOOM_NONE)
		{
			vBuilder.addZoom(pNiveauZoom).addCenter(pLongitude, pLatitude);
		}
		else
		{
			double vMargeLongitude = 0.0;
			double vMargeLatitude = 0.0;
			if(pParametre != null && pParametre.hasZone())
			{
				WDGglCoordonnee vZone = pParametre.getZone();
				vMargeLongitude = vZone.getLongitude();
				vMargeLatitude = vZone.getLatitude();
			}
			
			// Raised when there are no parameters, or when a zone margin is set without markers: a
			// zone of 0.5/0.5 with no markers fails here.
			if (pParametre == null || (!pParametre.hasMarqueurs() && (vMargeLongitude > 0.0 || vMargeLatitude > 0.0)))
			{
				WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[1]));
			}
			
			// Both margins must be positive for a bounding box; a zone of 0.5/0 frames by center
			// instead.
			if (vMargeLongitude > 0.0 && vMargeLatitude > 0.0)
			{
				vBuilder.addBoundingBox(pLongitude, pLatitude, vMargeLongitude, vMargeLatitude);
			}
			else
			{
				vBuilder.addCenter(pLongitude, pLatitude);
			}
		}
				
		vBuilder.addSize(pLongeur, pLargeur);
		vBuilder.addLabel(pTypeCarte);
		if(pParametre != null)
		{
			vBuilder.applyMap(pParametre);
		}
		
		return loadBitmap(vBuilder.buildUri().toString());
	}

	/**
	 * Markers are required because neither center nor zoom is added here.
	 */
	public static final Bitmap createMapWithSize(String pKey, int pLongeur, int pLargeur, String pTypeCarte, WDGglParametreCarte pParametre) throws WDGeoMapMessage
	{
		validateMapType(pTypeCarte);
		if (!(pParametre != null && pParametre.hasMarqueurs()))
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[8]));
		}
		StaticMapUrlBuilder vBuilder = new StaticMapUrlBuilder();
		
		if(!StringUtils.isEmpty(pKey))
		{
			vBuilder.addKey(pKey);
		}
		
		vBuilder.addSize(pLongeur, pLargeur);
		vBuilder.addLabel(pTypeCarte);
		if(pParametre != null)
		{
			vBuilder.applyMap(pParametre);
		}
		return loadBitmap(vBuilder.buildUri().toString());
	}
	
	private static final void validateMapType(String pType)
	{
		// Null or empty types fail as well as any value outside the five accepted ones.
		if(StringUtils.isEmpty(pType) || (!pType.equals(STRINGS[2]) && !pType.equals(STRINGS[4]) && !pType.equals(STRINGS[7]) && !pType.equals(STRINGS[5]) && !pType.equals(STRINGS[6])))
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[3]));
		}
	}
	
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
					vKey = 95;
					break;
				case 2:
					vKey = 13;
					break;
				case 1:
					vKey = 26;
					break;
				case 3:
					vKey = 94;
					break;
				default:
					vKey = 1;
			}
			cArray[i] = (char) (vChar ^ vKey);
		}
		return new String(cArray).intern();
	}
	
	/**
	 * A one-character input has its char XORed with 1 before decodeString runs.
	 */
	private static char[] stringToChars(String pString)
	{
		char[] vChars = pString.toCharArray();
		if (vChars.length == 1)
		{
			vChars[0] ^= 1;
		}
		return vChars;
	}

}
