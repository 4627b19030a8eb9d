/*
 * Runs OAuth 2 requests through WDOAuth2Manager.execute. authLogin builds an OAuth2Parameters from
 * a client id, a scope, a redirect URI and an optional code, runs it with true, and encodes the
 * string result into a WDBuffer. authIdentifie converts its argument with toOAuth2Parametres, runs
 * it with false, and wraps the returned token in a WDAuthToken. Both catch WDBaseException, hand
 * it to WDErreurManager and return an empty result, and release their context in finally.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Parametres;

/**
 * Classe permettant l'exécution des fonctions d'authentification OAuth.
 * 
 */
public class WDAPIOAuth
{

  private static final String[] encodedNames={decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")) }; 

	public static WDObjet authLogin( String token, int flags, WDObjet permission, String _urlRedirection ) 
	{
		// The shorter overloads pass null for the redirect URL and the code, and those empty
		// values are skipped further on.
		return authLogin(token,flags,permission,_urlRedirection,null);
	}
	
	public static WDObjet authLogin( String token, int flags, WDObjet permission ) 
	{
		return authLogin(token,flags,permission,null,null);
	}
	
	public static WDObjet authLogin( String token, int flags, WDObjet permission, String _urlRedirection , String code ) 
	{
	  WDContexte ctx = WDContexteManager.openContexte(encodedNames[3], 13);
   	try
		{
  		// Préparation des paramètres de la demande d'authentification
  	  WDOAuth2Manager.OAuth2Parameters params = new WDOAuth2Manager.OAuth2Parameters();
  	  params.setClientId(token);	 

  	  // A collection of permissions is joined with single spaces, while any other object is used
  	  // as the scope string; "a","b","c" gives "a b c", and since a space is added only once sb is
  	  // non-empty, an empty first element means no space before the second.
  	  if (permission!=null)
  	  {
     	  ObjetCollection listePermission = permission.checkType(ObjetCollection.class);

  	  	if (listePermission!=null)
  	  	{
  	  		StringBuilder sb=new StringBuilder();
  	  		for (int i=0,nb=(int)listePermission.getCount();i<nb;i++)
					{
  	  			if( sb.length()!=0 )
  	  				sb.append(' ');
						sb.append(listePermission.getElementAt(i).getString());
					}				
  	  		params.setScope(sb.toString());  	  		
  	  	}
  	  	else
  	  		params.setScope(permission.getString());
  	  }    
	  	// flags equal to 2 selects the fixed redirect URI at encodedNames[5] and ignores
	  	// _urlRedirection; otherwise setRedirectUri is called only when the given URL is neither
	  	// null nor empty.
	  	if (flags==2)
	  		params.setRedirectUri( encodedNames[5] );	  		 
      else if (!StringUtils.isEmpty(_urlRedirection))
       	params.setRedirectUri( _urlRedirection );	  		 
	  	       
      // With a null or empty code, setCode is not called.
      if (!StringUtils.isEmpty(code))
      	params.setCode(code);
      
  		// The true flag goes with a String result here, while authIdentifie passes false and casts
  		// its result to OAuth2Token.
  		String source = (String)WDOAuth2Manager.execute( params, true );
  		// The string is converted to bytes by ValueConverter.encodeString, with the second
  		// argument taken from encodedNames[4].
  		return new WDBuffer( ValueConverter.encodeString( source, encodedNames[4] ));  		
    }
	  catch (WDBaseException e) 
		{
			// Only WDBaseException is caught; any other exception propagates after the context has
			// been released.
			WDErreurManager.handleException(e); 	  	
			return new WDBuffer();
		}
    finally
		{
			ctx.release();
		}	  
	}	
	
	public static WDObjet authIdentifie( WDObjet param1 ) 
	{
  	WDContexte ctx = WDContexteManager.openContexte(encodedNames[6], 13);
		try
		{
      WDOAuth2Parametres params = toOAuth2Parametres(param1);  
      // params.getParameters() supplies the same kind of parameter set that authLogin builds by
      // hand.
      WDOAuth2Manager.OAuth2Token oauthtoken = (WDOAuth2Manager.OAuth2Token) WDOAuth2Manager.execute( params.getParameters(), false );
      return new WDAuthToken(oauthtoken);  		
		}
	  catch (WDBaseException e) 
		{
			WDErreurManager.handleException(e);
			return new WDAuthToken();
		}
		finally
		{
			ctx.release();
		}
	}


	/**
	 * Routine de conversion de la valeur en un type WDOAuth2Parametres
	 * @param _objet l'objet
	 * @return une instance de type WDOAuth2Parametres ou <code>null</code> si la conversion est impossible.
	 */
	private static final WDOAuth2Parametres toOAuth2Parametres(WDObjet _objet)
	{
		// As in the NFC conversion, a null argument skips checkType and the error names parameter
		// "1" with an empty type name.
		WDOAuth2Parametres parametre = _objet != null ? _objet.checkType(WDOAuth2Parametres.class) : null;
		if (parametre==null)
		{
			WDErreurManager.raiseError(new String[]{
					MessageFormatter.formatMessage(encodedNames[2], String.valueOf(1)),  
					MessageFormatter.formatMessage(encodedNames[1], _objet!=null?_objet.getNomType():"", MessageFormatter.getMessage(encodedNames[0]))								
			});		
		}
		return parametre;
	}

	// Déchiffrement XOR des chaînes de la classe
	private static String decode(char[] charArray)
	{
	  int l = charArray.length;
	  char[] key = {7, 33, 25, 86, 18 };
	  for(int i = 0; l > i; i++) 
	  {
	    // Char i is XORed with key[i % 5] in place, and the result is interned.
	    charArray[i] = (char)(charArray[i] ^ key[i%5]);
	  }
	  return new String(charArray).intern();
	}
	private static char[] stringToChars(String s)
	{
	    char[] result = s.toCharArray();
	    // A one-character input is XORed with 18, the last entry of decode's key.
	    if(result.length == 1)
	    {
	    	result[0] ^= 18;
	    }
	    return result;
	}
}
