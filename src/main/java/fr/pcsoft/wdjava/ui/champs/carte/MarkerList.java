/*
 * Keeps the map field's markers as MarkerOverlay items, each identified by its title, and also
 * serves as the Google Maps marker-click listener. Adding, replacing and removing look a title up
 * by index. An add rejects a duplicate title, while a remove or replace throws when the title is
 * absent; both use messages from the class's message table. New overlays are built only while the
 * map field reports its map ready, using the field's Google map and marker icon. The removal
 * methods here release each overlay they drop.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

import java.util.ArrayList;

public class MarkerList extends ArrayList<MarkerOverlay> implements MarkerCollection, GoogleMap.OnMarkerClickListener
{
	final WDChampCarteV2 champCarte;

	/**
	 * Message keys: index 0 for a title that is not found, index 1 for a title already in use.
	 */
	private static final String[] messages = new String[] {
			decodeChars(toCharsForDecode("")),
			decodeChars(toCharsForDecode("")) };

	public MarkerList(WDChampCarteV2 chCarte)
	{
		super();
		this.champCarte = chCarte;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Finds the overlay owning the clicked Marker by equality; only the first match handles
		// the click.
		for (MarkerOverlay markerOver : this)
		{
			if (markerOver.getMarker().equals(marker))
			{
				markerOver.onClick(champCarte);
				break;
			}
		}
		// Returning true tells Google Maps the click is handled, so its default reaction to a
		// marker click does not run.
		return true;
	}

	public final LatLngBounds computeBounds()
	{
		// An empty list gives null rather than bounds, so callers must check for it.
		if (isEmpty())
		{
			return null;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();

		for (MarkerOverlay marker : this)
		{
			// Overlays that have no Google Maps marker are skipped.
			if (marker.getMarker() != null)
			{
				bounds.include(marker.getMarker().getPosition());
			}
		}
		return bounds.build();
	}

	private int indexOfTitle(String title)
	{
		int i = 0;
		for (MarkerOverlay markerOver : this)
		{
			// Titles are matched through StringUtils.compare rather than equals, so matching
			// follows that helper's rules; the first match wins.
			if (StringUtils.compare(markerOver.getName(), title, 20) == 0)
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	@Override
	public void clear2()
	{
		releaseAll();
	}

	@Override
	public int count()
	{
		return size();
	}

	@Override
	public void releaseAll()
	{
		// Releases every overlay, then empties the list; an empty list is left untouched.
		if (!this.isEmpty())
		{
			for (MarkerOverlay marker : this)
			{
				marker.release();
			}
			clear();
		}
	}

	@Override
	public void removeByTitle(String strTitreMarqueur) throws GeoException
	{
		int indexElem = indexOfTitle(strTitreMarqueur);
		if (indexElem >= 0)
		{
			// remove returns the dropped overlay, which is released at once.
			remove(indexElem).release();
		}
		else
		{
			throw new GeoException(MessageFormatter.format(messages[0], strTitreMarqueur));
		}
	}

	@Override
	public void replace(WDMarqueur p_objMarqueur) throws GeoException
	{
		// When the map is not ready, the call does nothing: it neither replaces nor throws.
		if (champCarte.isMapReady())
		{
			int index = indexOfTitle(p_objMarqueur.getNom());
			if (index >= 0)
			{
				remove(index).release();
				// The new overlay is appended, so a replaced marker moves to the end of the list;
				// for example, with A, B and C, replacing A gives B, C, A.
				add(createItem(p_objMarqueur));
			}
			else
			{
				throw new GeoException(MessageFormatter.format(messages[0], p_objMarqueur.getNom()));
			}
		}
	}

	@Override
	public void addMarker(WDMarqueur p_objMarqueur) throws GeoException
	{
		String strMarkerTitle = p_objMarqueur.getNom();
		// The duplicate check runs first, so a duplicate title throws even before the map is
		// ready; a new title arriving while the map is not ready is silently dropped.
		if (indexOfTitle(strMarkerTitle) >= 0)
		{
			throw new GeoException(MessageFormatter.format(messages[1], strMarkerTitle));
		}
		else if (champCarte.isMapReady())
		{
			add(createItem(p_objMarqueur));
		}
	}

	private final MarkerOverlay createItem(WDMarqueur p_objMarqueur)
	{
		// Each overlay is built on the field's current Google map and shared marker icon.
		return new MarkerOverlay(p_objMarqueur, champCarte.googleMap, champCarte.iconeMarqueur);
	}

	// Déchiffre une chaîne par un XOR cyclique sur 5 caractères
	private static String decodeChars(char[] k)
	{
		final int nbChars = k.length;
		for (int i = 0; i < nbChars; i++)
		{
			int keyChar = 0;
			switch (i % 5)
			{
				case 0:
					keyChar = 92;
					break;
				case 1:
					keyChar = 95;
					break;
				case 2:
					keyChar = 80;
					break;
				case 3:
					keyChar = 14;
					break;
				default:
					keyChar = 52;
					break;
			}
			k[i] = (char) (k[i] ^ keyChar);
		}
		return new String(k).intern();
	}

	private static char[] toCharsForDecode(String s)
	{
		char[] k = s.toCharArray();
		if (k.length == 1)
		{
			k[0] = (char) (k[0] ^ 52);
		}
		return k;
	}
}
