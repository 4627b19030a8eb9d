/*
 * Static helpers that run Facebook Graph API calls for a WDFBSession through the Facebook SDK.
 * Connection-state queries delegate to the SessionManager singleton, keyed by the session's
 * settings. sendRequest checks that the app id is allowed and the URI host is accepted. It then
 * turns the URI's query and path into a GraphRequest signed with the SDK's current access token,
 * optionally streams a body, and returns the JSON reply as bytes. getUserField requests one field
 * of the current user and returns its string value or, for one special field, bytes downloaded
 * from a nested URL.
 */
package fr.pcsoft.wdjava.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class FacebookGraph
{
   /**
    * Request type codes accepted by sendRequest; the value 4 is also handled there, as HTTP
    * DELETE.
    */
   private static final int METHOD_GET = 1;
   private static final int METHOD_POST = 2;
   private static final int METHOD_DELETE = 3;
   private static final String[] texts = new String[]{
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) ),
         decode(  toChars( "" ) )
   };

   /**
    * Delegates to SessionManager.checkLimit with this session's settings and returns whatever that
    * check reports.
    */
   public static final boolean isConnected( WDFBSession fbSession ) throws FacebookException
   {
      return SessionManager.getInstance().checkLimit( fbSession.getSettings() );
   }
   
   public static final int getStatus( WDFBSession fbSession )
   {
      return SessionManager.getInstance().getRequestCount( fbSession.getSettings() );
   }

   public static final void disconnect( WDFBSession fbSession )
   {
      SessionManager.getInstance().resetSession( fbSession.getSettings() );
   }

   private static boolean isProtectedPath( String path )
   {
   	if (StringUtils.isBlank(path))
   		return false;
   	
   	path = path.toLowerCase();
      return path.startsWith( texts[13] )
            || path.startsWith( texts[14] )
            || path.equals( texts[12] )
            || path.equals( texts[11] )
            || path.equals( texts[15] );
   }

   /**
    * Returns an empty array when the SDK yields no response. Throws FacebookException when the app
    * id is refused, the host is missing or differs, the body cannot be written, or the response
    * carries an error.
    */
   public static final byte[] sendRequest( WDFBSession fbSession, String uripath, int typeRequest, byte[] data ) throws FacebookException
   {
      SessionSettings settings = fbSession.getSettings();
      
      // verifier les droits d'utilisation
		 if(!SessionManager.getInstance().isAllowed( settings.appId ))
       {
          throw( new FacebookException( MessageFormatter.format( texts[4] ) ) );
       }

       final Uri uri = Uri.parse( uripath );
       String host = uri.getHost();
       // Uri.getHost returns null for relative or unparsable input, so such URIs are rejected here
       // along with any other host.
       if( host == null || !host.equals( texts[8] ) )
       {
          throw( new FacebookException( MessageFormatter.format( texts[7] ) ) );
       }

       // Récupère les paramètres de l'uri passé en paramètre
       Bundle parameters = new Bundle();
       // Each query name is copied with its first value only, because getQueryParameter is used,
       // so ?a=1&a=2 sends a=1.
       Set<String> queryNames = uri.getQueryParameterNames();
       if( queryNames != null )
       {
          for( String queryName : queryNames )
          {
             String paramValue = uri.getQueryParameter( queryName );
             parameters.putString( queryName, paramValue );
          }
       }

       GraphResponse response;
       GraphRequest request = new GraphRequest();
       // The token comes from the SDK's global current token, not from fbSession; the session's
       // settings only gate access above.
       request.setAccessToken( AccessToken.getCurrentAccessToken() );

       // Parameters are attached only when at least one query parameter was found.
       if( !parameters.isEmpty() )
       {
          request.setParameters( parameters );
       }

       // Configuration de la méthode d'appel
       switch( typeRequest )
       {
          // Type 3 is logged and then sent as POST, type 4 is sent as DELETE, and any other value,
          // including 1, is sent as GET.
          case METHOD_DELETE:
             // Trace puis envoi en POST
             DebugLog.info( texts[10] );
             request.setHttpMethod( HttpMethod.POST );
             break;

          case METHOD_POST:
             request.setHttpMethod( HttpMethod.POST );
             break;

          case 4:
             request.setHttpMethod( HttpMethod.DELETE );
             break;

          default:
             request.setHttpMethod( HttpMethod.GET );
       }
       String path = uri.getPath();
       // The URI path becomes the Graph path; a blank path leaves the request's default.
       if( !StringUtils.isBlank( path ) )
       {
          request.setGraphPath( path.startsWith( "" ) ? path.substring( 1 ) : path );
       }

       // Exécute la requéte
       List<GraphResponse> responses = null;
       // A non-empty body needs a raw connection. The SDK builds it from the request, the body is
       // written to its output stream, and the SDK then executes it as a one-request batch,
       // keeping the first response.
       if( data != null && data.length > 0 )
       {
          HttpURLConnection conexion = GraphRequest.toHttpConnection( request );
          conexion.setDoOutput( true );
          
          BufferedOutputStream buffos = null;
          try
          {
	         // Envoie les données
	          buffos = new BufferedOutputStream(conexion.getOutputStream());
	         buffos.write(data);
	          buffos.flush();
          }
          catch (IOException ioe)
          {
          	throw new FacebookException(ioe.getMessage());
          }
          finally
          {
               // Closed in every case. An IOException from getOutputStream, write or flush has
               // already been rethrown as FacebookException with its message.
               StreamUtils.closeQuietly(buffos);
          }

          responses = GraphRequest.executeConnectionAndWait( conexion, new GraphRequestBatch( request ) );

          // Récupére les résultats de la requête
          response = (responses == null || responses.size() <= 0 ? null : responses.get(0));
       }
       else
       {
          response = request.executeAndWait();
       }
       // Stays empty when no response came back, so callers get zero bytes rather than null.
       byte[] result = new byte[0];
       if( response != null )
       {
       	// Récupére les erreurs eventuelles
          FacebookRequestError error = response.getError();
          // On success, the JSON body is serialized to text and turned into bytes by
          // ValueConverter.encodeString with texts[9].
          if( error == null )
          {
          	// Converti la réponse en byte[]
             result = ValueConverter.encodeString( response.getJSONObject().toString(), texts[9] );
          }
          else
             throw( new FacebookException( error.getErrorMessage() ) );
       }

       return result;
   }

   public static final WDObjet getUserField( WDFBSession fbSession, String field ) throws FacebookException
   {
      // Runs the same app-id check as sendRequest, then builds a request on the current user whose
      // single parameter names the wanted field.
      SessionSettings settings = fbSession.getSettings();
      
      // verifier les droits d'utilisation
      if( !SessionManager.getInstance().isAllowed( settings.appId ) )
      {
            throw( new FacebookException( MessageFormatter.format( texts[4] ) ) );
      }

      GraphRequest request;
      GraphResponse resultReponse;

      // Composition de la requête puis son exécution
      request = GraphRequest.newMeRequest( AccessToken.getCurrentAccessToken(), null );
      Bundle parameters = new Bundle();
      parameters.putString( texts[1], field );
      request.setParameters( parameters );
      // executeAndWait blocks the calling thread until the SDK returns.
      resultReponse = request.executeAndWait();

      // Récupére les erreurs eventuelles
      FacebookRequestError error = resultReponse.getError();
      // Errors surface the SDK's user-facing message, whereas sendRequest uses the plain error
      // message.
      if( error != null )
      {
            throw( new FacebookException( error.getErrorUserMessage() ) );
      }
      else
      {
            // Récupère les résultats de la requête
            JSONObject responseUserJson = resultReponse.getJSONObject();
            // A null JSON body yields a default empty string object instead of an exception.
            if( responseUserJson != null )
            {
               // L'information a-t-elle été trouvée
               if( !responseUserJson.has( field ) )
               {
                     // A reply lacking the field throws here, before the try block, so this case
                     // is not logged.
                     throw( new FacebookException( MessageFormatter.format( texts[3] ) ) );
               }
               try
               { 
                     // A field matching texts[2], ignoring case, is read as a nested object. The
                     // string under texts[6] then texts[5] is opened as a URL, and its whole
                     // content is returned in a WDBuffer.
                     if (texts[2].equalsIgnoreCase( field ))
                     {
                        // Télécharge la ressource dans un WDBuffer
                        JSONObject jsonValue = responseUserJson.getJSONObject( texts[2] );
                        String resourceUrl = jsonValue.getJSONObject( texts[6] ).getString( texts[5] );                         
                        InputStream resourceStream  = ( new URL( resourceUrl ) ).openConnection().getInputStream();
                        return new WDBuffer(StreamUtils.readAllBytes( resourceStream ));
                     }
                     else
                     {         
                        // Renvoie la valeur du champ sous forme de chaîne
                        return WDObjectFactory.createChaine(  responseUserJson.getString( field )  );
                     }
               }
               catch( Exception e )
               {
                  // Any JSON, URL or I/O failure while reading the value is logged with its cause
                  // and reported with the same message, texts[3], as a missing field.
                  DebugLog.error( texts[0], e );
                  throw( new FacebookException( MessageFormatter.format( texts[3] ) ) );
               }
            }
            else
            {
               return WDObjectFactory.createDefault( WDChaine.empty() );
            }
      }
   }

  	/**
  	 * Each char is XORed with a key chosen by its index modulo 5, and the result is interned so
  	 * that equal strings share one instance.
  	 */
  	private static String decode( char[] string )
  	{
      int length = string.length;
      for( int i = 0; length > i; ++i )
      {
      	char xorChar;
         switch( i % 5 )
			{
				case 0:
					xorChar = ( char )24;
					break;
				case 1:
					xorChar = ( char )6;
					break;
				case 2:
					xorChar = ( char )77;
					break;
				case 3:
					xorChar = ( char )46;	
					break;
				default :
					xorChar = ( char )111;
					break;
			}
         
         string[i] ^=  xorChar;
      }
      
      return String.valueOf( string ).intern();
  	}

  	/**
  	 * A single-char input gets one extra XOR before decode; longer inputs pass through unchanged.
  	 */
  	private static char[] toChars( String string )
  	{
      char[] chars = string.toCharArray();
      if( chars.length == 1 )
         chars[0] ^= ( char )111;
      return chars;
    }
}
