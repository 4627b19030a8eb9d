/*
 * Wraps an android Uri as the runtime type URI, whose value is the decoded Uri text and whose
 * component properties are read-only. Assigning the value parses the given string, while assigning
 * any component raises an error naming the property. release and razVariable both drop the Uri;
 * afterwards getUri returns an empty parsed Uri, and component reads fall back to empty strings or
 * port 0.
 */
package fr.pcsoft.wdjava.uri;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@fr.pcsoft.wdjava.core.annotations.WDComponentName(nom = "URI")
public class WDUri extends WDObjectBase
{
	private Uri uri = null;
	
	public WDUri(Uri pUri)
	{
		uri = pUri;
	}

	@Override
	public void setProp( EWDPropriete pWDPropriete , WDObjet pWDValeur )
	{
		switch( pWDPropriete )
		{
			case PROP_VALEUR:
				setValeur( pWDValeur );
				break;
			
			case PROP_SCHEMA:
			case PROP_AUTORITE:
			case PROP_HOTE:
			case PROP_PORT:
			case PROP_UTILISATEUR:
			case PROP_MOTDEPASSEUTILISATEUR:
			case PROP_CHEMIN:
			case PROP_REQUETE:
			case PROP_FRAGMENT:
				// A Uri component cannot be changed on its own; only the whole value can be
				// replaced.
				WDErreurManager.raiseError( MessageFormatter.getMessage(strings[0], pWDPropriete.getNom( )));
				break;

			default:
				super.setProp( pWDPropriete , pWDValeur );
				break;
		}
	}

	public final Uri getUri()
	{
		// Never returns null, so callers need no null check, even after release or razVariable.
		return uri == null ? Uri.parse("") : uri;
	}
	
	/**
	 * getProp and setProp handle each of these ten properties; any other property goes to the base
	 * class.
	 */
	public final static EWDPropriete[] properties = {
		EWDPropriete.PROP_VALEUR,
		EWDPropriete.PROP_SCHEMA,
		EWDPropriete.PROP_AUTORITE,
		EWDPropriete.PROP_HOTE,
		EWDPropriete.PROP_UTILISATEUR,
		EWDPropriete.PROP_MOTDEPASSEUTILISATEUR,
		EWDPropriete.PROP_PORT,
		EWDPropriete.PROP_CHEMIN,
		EWDPropriete.PROP_REQUETE,
		EWDPropriete.PROP_FRAGMENT
	};
	
	@Override
	public EWDPropriete[] getSupportedProperties( )
	{
		return properties;
	}
	
	@Override
	public WDObjet getProp( EWDPropriete pWDPropriete )
	{
		switch( pWDPropriete )
		{
			case PROP_VALEUR:
				return getValeur( );
				
			case PROP_SCHEMA:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getScheme() : "" );
				}
				
			case PROP_AUTORITE:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getAuthority() : "" );
				}
			
			case PROP_HOTE:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getHost() : "" );
				}
			
			case PROP_UTILISATEUR:
				{
					// The user info has the form user:password, so the user is the text before the
					// first ':', or the whole value when there is none; "u:p" gives "u".
					String user = uri != null ? uri.getUserInfo( ) : "";
					
					if( !StringUtils.isEmpty(user))
					{
						int iSep = user.indexOf( ':' );
						
						if( iSep >= 0 )
						{
							user = user.substring( 0, iSep );
						}
					}
					
					return new WDChaine( user );
				}
			
			case PROP_MOTDEPASSEUTILISATEUR:
				{
					// The password is everything after the first ':', so "u:p:q" gives "p:q"; with
					// no ':' it is empty.
					String user = uri != null ? uri.getUserInfo( ) : "";
					
					if( !StringUtils.isEmpty(user))
					{
						int iSep = user.indexOf( ':' );
						
						if( iSep >= 0 )
						{
							user = user.substring( iSep+1 );
						}
						else
						{
							user = "";
						}
					}
					
					return new WDChaine( user );
				}
			
			case PROP_PORT:
				{
					Uri uri = this.uri; 
					// Uri.getPort returns -1 when the Uri has no port; 0 is returned only when no
					// Uri is held.
					return new WDEntier4( uri != null ? uri.getPort() : 0 );
				}

			case PROP_CHEMIN:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getPath() : "" );
				}
			
			case PROP_REQUETE:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getQuery() : "" );
				}

			case PROP_FRAGMENT:
				{
					Uri uri = this.uri; 
					return new WDChaine( uri != null ? uri.getFragment() : "" );
				}
			
			default:
				return super.getProp( pWDPropriete );
		}
	}
 
	@Override
	public WDObjet getValeur( )
	{
		Uri uri = getUri(); 
		// Uri.decode turns percent escapes back into characters, so %20 is shown as a space.
		return new WDChaine( uri != null ? Uri.decode(uri.toString()) : "" );
	}
	
	@Override
	public void setValeur( WDObjet pWDValeur )
	{
		// Uri.parse does not validate its input, so any string is accepted as the new value.
		uri = Uri.parse(pWDValeur.getString() );
	}

	@Override
	public WDUri getClone( )
	{
		// Only narrows the base class clone to WDUri.
		return (WDUri) super.getClone( );
	}

	@Override
	public String getNomType( )
	{
		return MessageFormatter.getText(strings[1], new String[0]);
	}

	@Override
	public void release( )
	{
		uri = null;
	}

	
	
	
	// **************************************************************************
	// *                  Méthodes communes à tous les types objets             *
	// **************************************************************************
	public WDUri()
	{
	}

	@Override
	public boolean isEvaluable( )
	{
		return true;
	}

	@Override
	public void razVariable( )
	{
		uri = null; 
	}

	@Override
	protected int getTypeCode( )
	{
		return 2065;
	}

	public final static ObjectCreator<WDUri> CREATOR = new WDUriCreator();
	private final static String[] strings = {
		decryptString( stringToChars("")),
		decryptString( stringToChars(""))
	};
	private static String decryptString( char[] m )
	{
		char k[] = new char[]{ 2, 81, 111, 17, 20 };

		for (int i = 0, n = m.length ; n > i; i++ )
			m[i] = (char) ( m[i] ^ k[i % k.length]);

		return new String(m).intern();
	}
	
	private static char[] stringToChars(String s)
	{
		char[] m = s.toCharArray();
		if (m.length == 1){
			m[0] ^= 0x14;
		}
		return m;
	}

}
