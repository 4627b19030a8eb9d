/*
 * Copies a WDMarqueur and draws it on a GoogleMap as a native Marker. The constructor builds
 * MarkerOptions from the copied marker's image path, position and alignment, then adds the marker
 * to the map and keeps it. release removes the native marker again, and getMarker exposes it so
 * taps on it can be routed back to onClick.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

class MarkerOverlay extends WDMarqueur {
  private static final String TAG = decodeChars(toCharsForDecode(""));
	/**
	 * Null after release; clearing it there stops a second release from removing the marker twice.
	 */
	private Marker marker		= null;

	@Override
	public void release()
	{
		super.release();
		if(marker!=null)
		{
			marker.remove();
			marker = null;
		}
	}

	public MarkerOverlay(WDMarqueur markerWD, GoogleMap carteWD, Drawable image)
	{
		super(markerWD);
    MarkerOptions options = new MarkerOptions();

		// Chargement de l'image du marqueur si elle est définie
		if(!StringUtils.isEmpty(this.image))
		{
			// Scaled to screen density so the icon keeps the same apparent size on every screen;
			// if loading returns null, the Drawable argument is used instead.
			ImageOptions opt = ImageLoader.createOptions();
			opt.inScaled		= true;
			opt.inTargetDensity = UnitConverter.getScreenDensity();

			Drawable img = ImageLoader.loadDrawable(this.image,opt);
			if(img != null)
      {
        image = img;
      }
		}

    // Only a bitmap drawable can become an icon descriptor; any other Drawable, or none, leaves
    // the map's default marker icon.
    if ((image != null)&&(image instanceof BitmapDrawable))
    {
      options.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)image).getBitmap()));
    }

		options.draggable(false);

    WDGeoPosition posWD	= markerWD.getProp(EWDPropriete.PROP_POSITION).checkType(WDGeoPosition.class);
    // A missing position is logged but not fatal: the marker is still added, with no position set
    // in its options.
    DebugLog.checkNotNull(posWD, TAG);
    if(posWD!=null)
    {
      options.position(new LatLng(posWD.getLocation().getLatitude(),posWD.getLocation().getLongitude()));
    }

		// Alignment picks which point of the icon sits on the coordinate, as fractions of its
		// width and height; 0 and any unknown value give (0.5, 1), the bottom centre, while 2
		// gives (0.5, 0.5), the centre.
		int alignement	= markerWD.getAlignement();
		switch(alignement)
		{
		default:
		case 0:
			options.anchor(0.5f,1);
			break;
		case 4:
			options.anchor(0,0.5f);
			break;
		case 3:
			options.anchor(1,0.5f);
			break;
		case 1:
			options.anchor(0.5f,0);
			break;
		case 2:
			options.anchor(0.5f,0.5f);
			break;
		}

		// Added last so every option set above applies; the returned Marker is the one release
		// later removes.
		marker	= carteWD.addMarker(options);
	}

  private static String decodeChars(char[] charArray)
  {
    final int length = charArray.length;
    for (int index = 0; length > index; index++) {
      switch (index % 5)  {
        case 0:
          charArray[index] ^= 15;
          break;
        case 1:
          charArray[index] ^= 51;
          break;
        case 2:
          charArray[index] ^= 125;
          break;
        case 3:
          charArray[index] ^= 46;
          break;
        default:
          charArray[index] ^= 119;
      }
    }
    return new String(charArray).intern();
  }

  private static char[] toCharsForDecode(String toEncode)
  {
    char[] charArray = toEncode.toCharArray();
    if (charArray.length == 1)
    {
      charArray[0] = (char) (charArray[0] ^ 119);
    }
    return charArray;
  }

	public final Marker getMarker()
	{
		return marker;
	}

	/** A tap on the marker runs its click procedure. */
	public final boolean onClick(WDChampCarteV2 champCarte)
	{
		return startActionClic(champCarte);
	}
}
