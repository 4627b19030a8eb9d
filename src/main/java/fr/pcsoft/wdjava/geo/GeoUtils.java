/*
 * Static geolocation helpers. They open map, labelled-position and route views in an external
 * activity, and they geocode free-text addresses or coordinate pairs with Geocoder. They also
 * convert coordinates between decimal degrees and a degrees-minutes-seconds text form.
 * findAddresses, selectAddress and geocode all go through geocodeAddresses, and parseCoordinate
 * relies on parseDms for splitting the text. URI patterns, intent actions, component names and
 * message keys come from the encodedStrings table, which the two XOR helpers at the end fill at
 * class load.
 */
package fr.pcsoft.wdjava.geo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoUtils {

	/**
	 * Map type codes accepted by showMap; any other value is reported as an error.
	 */
	public static final int MAP_TYPE_SATELLITE=2;
	public static final int MAP_TYPE_STREET=1;
	
	/**
	 * Upper bound of the zoom clamp in showMap.
	 */
	public static final int MAX_ZOOM_LEVEL=23;
	
	
	/**
	 * Fills a URI pattern with latitude, longitude and label, then starts it in a fixed component
	 * from the table through the current activity. When no activity can handle it, the error is
	 * reported rather than thrown.
	 */
	public final static void showPositionLabel(WDGeoPosition pos, String sLabel) throws GeoException
	{
		try
		{		
			final String sURI = StringUtils.formatParams(encodedStrings[15],new String[] { String.valueOf( pos.getLocation().getLatitude() ), String.valueOf( pos.getLocation().getLongitude() ), sLabel });
			
			Intent intent = new Intent(encodedStrings[3], Uri.parse(sURI));
	 
		    intent.setComponent( new ComponentName( encodedStrings[17], encodedStrings[16] ) );
		    
		    ActivityProvider.getCurrentActivity().startActivity(intent);
		}
		catch (android.content.ActivityNotFoundException ex) 
		{
			// aucune application pour traiter l'intent
			WDErreurManager.reportError( MessageFormatter.getMessage(encodedStrings[0], new String[0]) );
		}
	}
	
	
	private final static List<Address> geocodeAddresses(String sAdresse,int nNbMax) throws GeoException
	{
		// Geocoder.isPresent exists only from Gingerbread on, so older devices skip the check and
		// build the Geocoder directly.
		if (DeviceInfo.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero())
		{
			if ( !Geocoder.isPresent() )
			{
				throw new GeoException(MessageFormatter.getMessage(encodedStrings[13], new String[0]));
			}
		}		
		
		Geocoder geo = new Geocoder( ApplicationRuntime2.getInstance().getContext() );
		List<Address> adresses = null;
		try
		{
			// Détection de coordonnées saisies dans l'adresse
			Pattern p = Pattern.compile(encodedStrings[8]);
			Matcher m = p.matcher(sAdresse.trim());
			// When the trimmed input matches the pattern as a whole with exactly two groups, those
			// groups are read as latitude and longitude and reverse geocoded.
			if ( m.matches() && m.groupCount()==2 )
			{
				adresses = geo.getFromLocation( ValueConverter.parseLenientDouble(m.group(1)), ValueConverter.parseLenientDouble(m.group(2)), nNbMax );
			}
			else
			{
				// The forward lookup always asks for at least one result, so an nNbMax of 0 or
				// less becomes 1; the reverse lookup above passes nNbMax as is.
				adresses = geo.getFromLocationName( sAdresse, Math.max(1, nNbMax) );
			}
		}
		catch (IOException e)
		{
			// Either of two substrings from the table in the I/O message maps to a dedicated
			// message; any other failure gives a generic one that keeps the original text.
			boolean bMotifTrouve = e.getMessage().indexOf(encodedStrings[10]) >= 0;
	
			bMotifTrouve |= e.getMessage().indexOf(encodedStrings[14]) >= 0;
	
			if ( bMotifTrouve )
			{
				throw new GeoException( MessageFormatter.getMessage(encodedStrings[12], new String[0]));
			}
			else
			{
				throw new GeoException( MessageFormatter.getMessage(encodedStrings[7], new String[0]), e.getMessage());
			}
		}
		return adresses;
	}

	/**
	 * Finds the degree sign, a minutes marker and a seconds marker, then parses each part
	 * leniently from just after the previous marker. Degrees and minutes are parsed as integers
	 * and seconds as a double. A negative part, minutes or seconds of 60 or more, or no marker
	 * past index 0 raises ParseException.
	 */
	private final static double[] parseDms(String sCoord) throws ParseException
	{
		double[] dish = new double[3];
		// Tableau des positions de symboles relevées (deg,min,sec) 
		int[] pos = { -1, -1, -1 };
		int nLgStr = sCoord.length();
		
		// Detection symbole degres
		pos[0] = sCoord.indexOf(0xB0);
		
		// Detection position recherches des symboles minutes et secondes
		// (le tableau des caractères recherchés est vide)
		final char[] carRecherches = {};
		for( char car : carRecherches )
			if(pos[2] == -1)
				pos[2] = sCoord.indexOf(String.valueOf(car)+car);									
		// Without a doubled marker, a double quote is taken as the seconds sign.
		if (pos[2] == -1)
			pos[2] = sCoord.indexOf('"');

		int nIndarac = 0;
		for (;;)
		{
			// Minutes markers are tried in order until one is found at a position other than the
			// seconds marker's.
			if ((pos[1] == -1 || pos[1] == pos[2]) && nIndarac < carRecherches.length)
				pos[1] = sCoord.indexOf(carRecherches[nIndarac++]);
			else
				break;
		}
		if (pos[1] == pos[2])
			pos[1] = -1;

		String sPartie = null;
		// Correction si symbole degres omis -> cas d'un nombre en decimal
		if ((pos[1] != -1 && pos[0] > pos[1]) || (pos[2] != -1 && pos[0] > pos[2]))
		{
			pos[0] = -1;
		}

		int l = 0, posPrec = -1;
		for (l = 0; l < 3; l++)
		{
			dish[l] = 0.0;
			// Example: in 12°45" the degree sign is at 2 and the quote at 5, so degrees are read
			// from index 0 and seconds from index 3; posPrec then advances to each part's marker.
			if (pos[l] != 0 && pos[l] > posPrec){
				posPrec++;
				if (posPrec < nLgStr)
				{
					sPartie = sCoord.substring(posPrec);
					
					if (l < 2)
					{	
						dish[l] += ValueConverter.parseLenientInt(sPartie);
					}
					else
					{	
						dish[l] += ValueConverter.parseLenientDouble(sPartie);
					}
					if ( dish[l] < 0 )
					{
						throw new ParseException(MessageFormatter.getMessage(encodedStrings[20], new String[0]),0);
					}
					if (l==1 && dish[1] >= (double) 60)
					{
						throw new ParseException(MessageFormatter.getMessage(encodedStrings[18], new String[0]),0);
					}
					if (l==2 && dish[2] >= (double) 60)
					{
						throw new ParseException(MessageFormatter.getMessage(encodedStrings[19], new String[0]),0);
					}
				}
				posPrec = pos[l];
			}
		}
		if (posPrec == -1)
		{
			throw new ParseException(MessageFormatter.getMessage(encodedStrings[20], new String[0]),0);
		}

		return dish;
	}

	// retourne la position en nombre à virgule
	public final static double parseCoordinate(String sCoord) throws GeoException
	{
		// An empty input yields 0. A leading minus is stripped and reapplied at the end. Degrees
		// wrap by % 360 before minutes/60 and seconds/3600 are added: 370, 30 and 36 give 10 + 0.5
		// + 0.01 = 10.51.
		double dRetProv = 0;
		
		if (StringUtils.isEmpty(sCoord))
		{
			return 0d;
		}
		double[] tabVal;

		int sign = 1;

		if (sCoord.charAt(0) == '-')
		{
			sign = -1;
			sCoord = sCoord.substring(1);
		}

		try
		{
			tabVal = parseDms(sCoord);
		}
		catch (ParseException e)
		{
			throw new GeoException( e.getMessage() );
		}

		int nDeg_ = (int) tabVal[0] % 360;
		double nMin = tabVal[1] / 60;
		double nSec = tabVal[2] / 3600;
		dRetProv = dRetProv + nDeg_ + nMin + nSec;

		return sign * dRetProv;
	}
	
	/**
	 * Launches like showPositionLabel but with origin and destination. With no current activity,
	 * the application context starts the intent, which needs FLAG_ACTIVITY_NEW_TASK outside an
	 * activity.
	 */
	public final static void showRoute(WDGeoPosition posOrigine, WDGeoPosition posDestination) throws GeoException
	{
		try
		{		
			final String sURI = StringUtils.formatParams(encodedStrings[23],new String[] { String.valueOf( posOrigine.getLocation().getLatitude() ), String.valueOf( posOrigine.getLocation().getLongitude() ), String.valueOf( posDestination.getLocation().getLatitude() ), String.valueOf( posDestination.getLocation().getLongitude() ) });
			
			Intent intent = new Intent( encodedStrings[3], Uri.parse(sURI));
	 
		    intent.setComponent( new ComponentName( encodedStrings[17], encodedStrings[16] ) );
		    
		    Context ctx = ActivityProvider.getCurrentActivity();
		    if ( ctx == null )
		    {
		    	ctx = ApplicationRuntime2.getInstance().getContext();
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    }
		    
		    ctx.startActivity(intent);
		}
		catch (android.content.ActivityNotFoundException ex) 
		{
			// aucune application pour traiter l'intent
			WDErreurManager.reportError( MessageFormatter.getMessage(encodedStrings[0], new String[0]) );
		}		
	}
	
	/**
	 * A null or empty geocoder result becomes a GeoException, so callers never receive an empty
	 * list.
	 */
	public final static List<Address> findAddresses( String sAdresse, int nNbMax ) throws GeoException
	{
		List<Address> listeAdresses = geocodeAddresses( sAdresse, nNbMax );

		if( null != listeAdresses && !listeAdresses.isEmpty() )
		{
			return listeAdresses;
		}
		else
		{
			throw new GeoException(MessageFormatter.getMessage(encodedStrings[5], new String[0]));
		}		
	}

	/**
	 * Asks for up to 10 matches. A single match is returned directly. Several matches are offered
	 * to the user as formatted strings, and a negative choice index raises GeoException.
	 */
	public final static Address selectAddress(String sAdresse) throws GeoException
	{		
		List<Address> listeAdresses = geocodeAddresses( sAdresse, 10 );

		if( null != listeAdresses && !listeAdresses.isEmpty() )
		{
			if( listeAdresses.size() > 1  )
			{
				String[] adressesTextes = new String[ listeAdresses.size() ];
				int nIndice=0;
				for( Address a : listeAdresses )
				{
					adressesTextes[nIndice++]=formatAddress(a);
				}
				
				nIndice = MsgBoxManager.getInstance().showStrings(adressesTextes);
	
				if (nIndice < 0)
				{
					throw new GeoException(MessageFormatter.getMessage(encodedStrings[22], new String[0]));
				}
				return listeAdresses.get(nIndice);
			}
			else
			{
				return listeAdresses.get(0);
			}
		}
		else
		{
			throw new GeoException(MessageFormatter.getMessage(encodedStrings[5], new String[0]));
		}
	}

	/**
	 * Joins the address lines with a separator from the table, then appends the country name with
	 * that separator unless the text already ends with it.
	 */
	private final static String formatAddress( Address a )
	{
		StringBuilder sb = new StringBuilder();
		
		final int nLastIndex = a.getMaxAddressLineIndex();
		
		for( int i=0; i<=nLastIndex; ++i )
		{
			if( i>0 )
			{
				sb.append( encodedStrings[21] );
			}
			sb.append( a.getAddressLine(i) );	
		}
		
		String sCountry = a.getCountryName();
        if( null != sCountry && !sb.toString().endsWith(sCountry) )
        {
        	if( sb.length()>0 )
        	{
        		sb.append( encodedStrings[21] );
        	}
        	sb.append( sCountry );
        }
			
		return sb.toString();
	}
	
	/**
	 * Splits the absolute fraction into minutes and rounded seconds. Sixty seconds carry into a
	 * minute, and sixty minutes carry into a degree away from zero. Degrees wrap by % 360 and are
	 * printed without sign. Example: 10.5 gives 10°, 30 min, 0 s; 10.99999 rounds seconds up to
	 * 60, which carries to 11°, 0 min, 0 s.
	 */
	public final static String formatCoordinate(double dCoord)
	{
		int nSec = 0;
		int nDeg = (int) dCoord;
		double dMinRes = Math.abs(dCoord - nDeg);
		// les degrés sont limités à 360
		int nDegDROITE = nDeg % 360 ;
		int nMin = 0;
		
		if (dMinRes != 0)
		{
			dMinRes *= 60.0;

			nMin = (int) dMinRes;
			dMinRes -= nMin;

			if (dMinRes != 0)
			{
				dMinRes *= 60.0;
				// arrondi POUR MIEUX PARSER
				nSec = (int) ( dMinRes + 0.5) ;
				if (nSec >= 60)
				{
					nMin++;
					nSec-=60;
				}
			}
			if (nMin >= 60)
			{
				
				if (nDegDROITE >0)	nDegDROITE++; else nDegDROITE--;
				nMin-=60;
			}
		}
	
		// degrés affichés sans le signe
		nDegDROITE = nDegDROITE<0?-nDegDROITE:nDegDROITE;
		return String.format( encodedStrings[6], (dCoord<0) ? "" : "", nDegDROITE, nMin, nSec);
	}
	
	/**
	 * Clamps the zoom to 1..MAX_ZOOM_LEVEL, so 30 becomes 23 and 0 becomes 1. The URI pattern is
	 * chosen by map type; no component is set, so the system picks the handler.
	 */
	public final static void showMap(WDGeoPosition geoPos,int nZoom,int nTypeCarte) throws GeoException
	{
		nZoom = Math.max(1, Math.min(MAX_ZOOM_LEVEL , nZoom));
		
		final String sURI;
		switch ( nTypeCarte )
		{
			case MAP_TYPE_SATELLITE :
				sURI = StringUtils.formatParams(encodedStrings[2],new String[] { String.valueOf( geoPos.getLocation().getLatitude() ), String.valueOf( geoPos.getLocation().getLongitude() ), String.valueOf( nZoom ) });	
				break;
				
			case MAP_TYPE_STREET :
				sURI = StringUtils.formatParams(encodedStrings[4],new String[] { String.valueOf( geoPos.getLocation().getLatitude() ), String.valueOf( geoPos.getLocation().getLongitude() ), String.valueOf( nZoom ) });					
				break;
			
			default :
				WDErreurManager.reportError( MessageFormatter.getMessage(encodedStrings[1], new String[0]) );	
				sURI = "";				
				break;
		}
		
		try
		{			
			Intent intent = new Intent(encodedStrings[3], Uri.parse(sURI));
		    ActivityProvider.getCurrentActivity().startActivity(intent);
		}
		catch (android.content.ActivityNotFoundException ex) 
		{
			// aucune application pour traiter l'intent
			WDErreurManager.reportError( MessageFormatter.getMessage(encodedStrings[0], new String[0]) );
		}
	}	

	// Déchiffrement des chaines
	private static final String[] encodedStrings =
	{
		decryptChars(toKeyChars("")), //00
		decryptChars(toKeyChars("")), //01
		decryptChars(toKeyChars("")), //02
		decryptChars(toKeyChars("")), //03
		decryptChars(toKeyChars("")), //04
		decryptChars(toKeyChars("")), //05
		decryptChars(toKeyChars("")), //06
		decryptChars(toKeyChars("")), //07
		decryptChars(toKeyChars("")), //08
		decryptChars(toKeyChars("")), //09
		decryptChars(toKeyChars("")), //10
		decryptChars(toKeyChars("")), //11
		decryptChars(toKeyChars("")), //12
		decryptChars(toKeyChars("")), //13
		decryptChars(toKeyChars("")), //14
		decryptChars(toKeyChars("")), //15
		decryptChars(toKeyChars("")), //16
		decryptChars(toKeyChars("")), //17
		decryptChars(toKeyChars("")), //18
		decryptChars(toKeyChars("")), //19
		decryptChars(toKeyChars("")), //20
		decryptChars(toKeyChars("")), //21
		decryptChars(toKeyChars("")), //22
		decryptChars(toKeyChars("")), //23
	};
	
    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5 and returns
     * the interned string; this runs while the table is initialised at class load.
     */
    private static String decryptChars(char[] cArray) {
        final int length = cArray.length;
        for (int i = 0; length > i; ++i) {
            final char cKey;
            switch (i % 5) {
                case 0:
                    cKey = 0x3D;
                    break;
                case 1:
                    cKey = 0x58;
                    break;
                case 2:
                    cKey = 0x35;
                    break;
                case 3:
                    cKey = 0x64;
                    break;
                default:
                    cKey = 0x6A;
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ cKey);
        }
        return new String(cArray).intern();
    }

    /**
     * A one-character input is XORed with 'j' first; longer inputs are returned unchanged as their
     * char array.
     */
    private static char[] toKeyChars(String str) {
        final char[] cArray = str.toCharArray();
        if (cArray.length == 1) {
            cArray[0] = (char) ('j' ^ cArray[0]);
        }
        return cArray;
    }	

	/**
	 * Delegates to selectAddress, so an address with several matches prompts the user.
	 */
	public final static Address geocode(String sAdresse) throws GeoException
	{
		return selectAddress(sAdresse);
	}
}
