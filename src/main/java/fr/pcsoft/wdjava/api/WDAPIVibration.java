/*
 * Drives the device vibrator with a single duration, with a pattern taken from a one-dimensional
 * array, or stops it. Each entry point opens a WDContexte named from strings, fetches the Vibrator
 * system service from the application context, does nothing when that service is absent, and
 * releases the context in finally. The one-argument overload hands array arguments to the pattern
 * overload, which opens its own nested context.
 */
package fr.pcsoft.wdjava.api;

import android.os.Vibrator;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauSource;

public class WDAPIVibration
{
	/**
	 * Context and message names, built once at class load through toKeyChars and decrypt.
	 */
	private static final String[] strings = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars("")),decrypt(toKeyChars(""))};

	public static void vibrationDeclenche(WDObjet pPeriode)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[2], false );
		try
		{
			Vibrator vibreur = ApplicationRuntime2.getInstance().getContext().getSystemService(Vibrator.class);
			if (vibreur != null)
			{
				TableauSource ts = pPeriode.checkType( TableauSource.class );
				if( ts != null )
				{
					// Arrays are played once as a pattern, because false means no repeat.
					vibrationDeclenche( pPeriode, false );
				}
				else
				{
					// A scalar is converted as a millisecond duration.
					vibreur.vibrate(ValueConverter.toIntWithUnit(pPeriode, TimeUnit2.MILLISECOND));
				}
				
			}
		}
		finally
		{
			contexte.release();
		}		
	}
	public static void vibrationDeclenche(WDObjet pPeriode,boolean pbRepeteRythme)
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[3], false );
		try
		{
			TableauSource tableau = (pPeriode != null) ? pPeriode.checkType(TableauSource.class) : null;
			if( tableau==null )
			{
				WDErreurManager.raiseErrors(new String[] { MessageFormatter.getMessage(strings[4],""),MessageFormatter.getMessage(strings[7],pPeriode!=null ? pPeriode.getNomType() : "",MessageFormatter.getText(strings[5],new String[0])) } );				
			}
			if( !tableau.isValid() )
				return;

			int DIMENSION_1 = tableau.getDimensionCount();
			// Only one-dimensional arrays are accepted; more dimensions raise an error.
			if( DIMENSION_1 > 1 )
			{
				WDErreurManager.raiseError( MessageFormatter.getMessage(strings[6], new String[0]) );
			}
			int taille = (int)tableau.getElementCount();
			long[] tabValeurs = new long[taille]; 
			// Array elements are 1-based while tabValeurs is 0-based, so element i lands at i-1;
			// for [0,200,100,300] the pattern becomes {0,200,100,300}.
			for( int i=1;i<=taille;i++)
			{
				tabValeurs[i-1] = ((WDObjet)tableau).get(i).getLong();
			}
			Vibrator vibreur = ApplicationRuntime2.getInstance().getContext().getSystemService(Vibrator.class);
			if (vibreur != null)
			{
				// Android's repeat index: 0 loops the pattern from its start, and -1 plays it
				// once.
				vibreur.vibrate(tabValeurs,pbRepeteRythme ? 0 : -1);
			}			
		}
		finally
		{
			contexte.release();
		}
	}
	public static void vibrationDeclenche()
	{
		// The default call passes 1000 through the same millisecond conversion as the one-argument
		// overload.
		vibrationDeclenche( new WDEntier4(1000) );
	}
	public static void vibrationArrete()
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[0], false );
		try
		{
			Vibrator vibreur = ApplicationRuntime2.getInstance().getContext().getSystemService(Vibrator.class);
			if (vibreur != null)
			{
				// cancel stops any ongoing vibration, including a repeating pattern.
				vibreur.cancel();
			}			
		}
		finally
		{
			contexte.release();
		}
	}
	// XOR-decodes the obfuscated string constants
	private static String decrypt(char[] chars)
	{
		for( int i=0,n=chars.length; n>i; i++)
		{
			// The key repeats every five characters as 0x1, 0x48, 0x44, 0x43, 0x7d, so index 5
			// wraps back to 0x1.
			switch( i%5 )
			{
				case 1:
					chars[i]^=(0x48);
					break;
				case 0:
					chars[i]^=(0x1);
					break;
				case 3:
					chars[i]^=(0x43);
					break;
				case 4:
					chars[i]^=(0x7d);
					break;
				case 2:
					chars[i]^=(0x44);
					break;

			}
		}
		return new String(chars).intern();
	}
	private static char[] toKeyChars( String s )
	{
		char[] c = s.toCharArray();
		// A one-character string is XORed with 0x7d here and again with 0x1 by decrypt.
		if( c.length==1 )
			c[0]^=0x7d;
		return c;
	}}
