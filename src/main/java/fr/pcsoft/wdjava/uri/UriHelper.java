/*
 * Gathers static helpers that pick, inspect, read and download content addressed by an android
 * Uri. pickUri turns a list of MIME types or extensions into a selection Intent and runs it
 * through IntentUriRequest; getUriInfo answers name, size, type or stream-format queries, through
 * the ContentResolver for the scheme strings[4] and through the file system for the scheme
 * strings[10]; openUriStream chooses between a typed asset stream, a direct stream and a network
 * URL; download hands the work to UriDownloadTask. Scheme names, column names and message keys all
 * come from the strings table, built once at class load.
 */
package fr.pcsoft.wdjava.uri;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.MimeTypeResolver;
import fr.pcsoft.wdjava.file.RuptureLiaison;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class UriHelper
{
	// **************************************************************************
	// *                                                                        *
	// * Mode de calcul des infos
	// *                                                                        *
	// **************************************************************************

	private final static int NAME_MODE         = 1;
	/**
	 * Modes 1 to 4 select name, size, type and stream formats in getUriInfo.
	 */
	private final static int SIZE_MODE         = 2;
	private final static int TYPE_MODE         = 3;
	private final static int STREAMS_MODE      = 4;

	/**
	 * Returns null below Android 4.4 without launching anything. With no usable type the intent
	 * gets the generic type strings[1]; with one type it is set directly; with two or more, for
	 * example an extension token and a token containing a slash, the generic type is set and all
	 * types go into the array extra strings[0].
	 */
	public static Uri pickUri( String pMimeTypes ) throws UriException
	{
		if( !DeviceInfo.isAtLeast( AndroidVersion.KIT_KAT ) )
		{
			// Pick Uri n'est pas supporté avant Android 4.4
			return null;
		}
		
		Intent intent = new Intent( strings[2] );

		List<String> listMimes = new LinkedList<String>();

		if( !StringUtils.isEmpty(pMimeTypes) )
		{
			for (String item : StringUtils.tokenize( pMimeTypes ))
			{
				// Tokens other than the three reserved values, with no slash or a slash at index
				// 0, are treated as extensions and mapped to MIME types; a mapping that comes back
				// empty is dropped below.
				if( !(item.equals(TYPE_FIRST) || item.equals(TYPE_SECOND) || item.equals(TYPE_THIRD)) && item.indexOf('/') <= 0 )
				{
					// A priori ce ne sont pas des types mimes
					// On les convertis en types mimes
					item = MimeTypeResolver.getMimeTypeFromExtension( item );
				}
				
				if( !StringUtils.isEmpty(item) )
				{
					listMimes.add( item );
				}
			}
		}

		if( listMimes.isEmpty( ) )
		{
			// Aucun type spécifié
			intent.setType( strings[1] ); //$NON-NLS-1$
		}
		else if( listMimes.size( ) == 1 )
		{
			// Un seul type spécifié
			intent.setType(listMimes.get( 0 ));
		}
		else
		{
			// Plusieurs types
			intent.setType( strings[1] ); //$NON-NLS-1$

			// On complète le paramètre supplémentaire
			String[] types = listMimes.toArray( new String[listMimes.size()] );
			intent.putExtra( strings[0] , types ); //$NON-NLS-1$
		}
		
		IntentUriRequest opr = new IntentUriRequest( intent );
		
		try
		{
			// An UriException from the request is rethrown unchanged; any other exception goes to
			// WDErreurManager, and getResult is still returned afterwards.
			opr.executeSimple( );
		}
		catch( Exception e )
		{
			if( e instanceof UriException )
			{
				throw (UriException)e;
			}
			
			WDErreurManager.raiseException( e );
		}
		
		return opr.getResult( );
	}
	
	
	/**
	 * Dispatches on the scheme first, then on the mode. A null or other scheme raises the message
	 * strings[6], and an unhandled mode raises strings[9].
	 */
	static public String getUriInfo( Uri uri , int nInfoRequiered ) throws UriException
	{
		String uriScheme = uri.getScheme();
		boolean fichierLocal = uriScheme != null && uriScheme.equalsIgnoreCase( strings[4] ); //$NON-NLS-1$
		
		if( fichierLocal )
		{
			if( nInfoRequiered == NAME_MODE || nInfoRequiered == SIZE_MODE )
			{
				Cursor cursor = null;
				
				try
				{
					// Column 0 feeds the name mode and column 1 the size mode; a null size maps to
					// the fallback value strings[3].
					cursor = ApplicationRuntime2.getInstance().getContentResolver().query(uri
																					, new String[]{ strings[8] , strings[5] }
																					, null
																					, null
																					, null );
					if( cursor != null && cursor.moveToFirst() )
					{
						if( nInfoRequiered == NAME_MODE )
						{
							String uriName = cursor.getString(0); 

							if( !StringUtils.isEmpty(uriName))
							{
								// An empty or null name is returned without passing through
								// extractPart.
								uriName = RuptureLiaison.extractPart(uriName, 4);
							}
							
							return uriName;
						}

						if( cursor.isNull( 1) )
						{
							return strings[3];
						}
						else
						{
							return cursor.getString( 1 );
						}
					}
				}
				finally
				{
					// Runs on every exit, including the early returns, so the cursor is closed in
					// all cases.
					if( cursor != null )
						cursor.close();
				}
					
				// Reached when the cursor is null or has no row; the mode is passed on, so
				// UriCodedException fills its extra info only for the size mode (2).
				throw new UriCodedException(MessageFormatter.getMessage(strings[11]), nInfoRequiered);
			}
			
			if( nInfoRequiered == TYPE_MODE )
			{
				String mimeType = ApplicationRuntime2.getInstance().getContentResolver().getType( uri );
				
				if( !StringUtils.isEmpty(mimeType) )
				{
					String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType( mimeType );
					
					// Result is the MIME type, a tab, then the extension without dot, or nothing
					// after the tab if MimeTypeMap knows none; for example image/png gives
					// "image/png\tpng".
					return mimeType+"\t"+(ext==null ? "" : ext); //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				return "";
			}

			if( nInfoRequiered == STREAMS_MODE )
			{
				// A null array means the provider offers no typed stream matching the filter
				// strings[1], which gives an empty answer.
				String[] sFormats = ApplicationRuntime2.getInstance().getContentResolver().getStreamTypes( uri , strings[1] ); //$NON-NLS-1$
				
	            if( sFormats == null )
	            {
	            	return ""; //$NON-NLS-1$
	            }

		        final StringBuilder sb = new StringBuilder();
	            final MimeTypeMap mime = MimeTypeMap.getSingleton();

	            for( String format : sFormats )
	            {
	            	// Every entry after the first is preceded by the separator strings[7], so the
	            	// result is type-tab-extension pairs joined by it.
	            	if( sb.length() > 0 )
	            	{
	            		sb.append(strings[7]);
	            	}
	            	
	            	String ext = mime.getExtensionFromMimeType( format );
					
					sb.append(format).append( "\t" ); //$NON-NLS-1$
					sb.append(ext==null ? "" : ext); //$NON-NLS-1$
	            }

	            return sb.toString();
			}
			
			throw new UriException(MessageFormatter.getMessage(strings[9]));
		}

		if( uriScheme != null && uriScheme.equalsIgnoreCase( strings[10] ) )
		{
			String path = uri.getPath();

			if( nInfoRequiered == NAME_MODE )
			{
				return RuptureLiaison.extractPart(path, 4);
			}

			if( nInfoRequiered == SIZE_MODE )
			{
		        // Taille du fichier
		        File uriFile = RuptureLiaison.getFile(path);
		    	// A missing file yields the same fallback strings[3] as an unknown size in the
		    	// resolver branch.
		    	return uriFile.exists() ? String.valueOf(uriFile.length()) : strings[3];
			}

			if( nInfoRequiered == TYPE_MODE || nInfoRequiered == STREAMS_MODE )
			{
		        // Extension du fichier
				String uriExtension = RuptureLiaison.extractPart(path, 8);
			
				if( !StringUtils.isEmpty(uriExtension))
				{
					final MimeTypeMap mimeMap = MimeTypeMap.getSingleton( );
					return mimeMap.getMimeTypeFromExtension(uriExtension.substring(1)) + "\t" //$NON-NLS-1$
								 + uriExtension; 
				}
				
				return ""; //$NON-NLS-1$
			}
				
			throw new UriException(MessageFormatter.getMessage(strings[9]));
		}

		throw new UriException(MessageFormatter.getMessage(strings[6]));
	}
	
	/**
	 * For the scheme strings[4], a MIME type that is unknown or differs from targetMimeType (case
	 * ignored), or a virtual document, opens a typed asset stream of targetMimeType; only an exact
	 * match on a non-virtual document is read directly. http and https Uris open through
	 * java.net.URL, others through openInputStream, and any IOException becomes an UriException.
	 */
	static InputStream openUriStream( Uri uri, String targetMimeType) throws UriException
	{
		try
		{
			final ContentResolver resolver = ApplicationRuntime2.getInstance().getContentResolver();

			String uriScheme = uri.getScheme();
			boolean fichierLocal = uriScheme != null && uriScheme.equalsIgnoreCase( strings[4] ); //$NON-NLS-1$
			
			if( fichierLocal )
			{
				boolean dataAreValid = false;
				
				// On vérifie d'abord le mime type pour savoir si le contenu est valide ou non.
				String uriMimeType = resolver.getType( uri );
				
				// Par défaut on considère que le fichier n'est pas valide si on ne connais pas le type mime
				boolean streamData = true;

				if( uriMimeType != null )
				{
					streamData = !uriMimeType.equalsIgnoreCase( targetMimeType );
				}
				 
				// Vérifie s'il s'agit d'un document virtuel
				dataAreValid = isVirtualDocument( uri , resolver );
				
				if( dataAreValid || streamData )
				{
					// Virtual documents have no raw byte stream, so they can only be read through
					// a typed descriptor.
					return resolver.openTypedAssetFileDescriptor (uri, targetMimeType, null).createInputStream();
				}
				
				return resolver.openInputStream( uri );
			}
		
			if( URLUtil.isNetworkUrl( uri.toString()))
			{
				URL url = new URL( uri.toString() );
				
				return url.openStream(); 
			}

			return resolver.openInputStream( uri );
		}
		catch (IOException e)
		{
			throw new UriException(MessageFormatter.getMessage(strings[12], e.getMessage()));
		}
	}

	/**
	 * Indique si le contenu identifié par l'Uri est un doument virtuel
	 * 
	 * @param pUri
	 * @param pResolver
	 * @return vrai si l'Uri correspond à un document virtuel
	 */
	static private boolean isVirtualDocument( Uri pUri,ContentResolver pResolver )
	{
		// Below Android 7, or for a Uri that DocumentsContract does not recognize as a document,
		// no query runs and the answer is false.
		if( !DeviceInfo.isAtLeast( AndroidVersion.NOUGAT ) )
		{
			return false;
		}
		
		if( !DocumentsContract.isDocumentUri( ApplicationRuntime2.getInstance().getContext() , pUri))
		{
			return false;
		}

		boolean dataAreValid = false;
		Cursor cursor = null;
		
		try
		{
		    cursor = pResolver.query(pUri, new String[] {  strings[13] }, null, null, null);

			// A null cursor or an empty result leaves the answer false.
			if( cursor != null && cursor.moveToFirst())
			{
			    final int flags = cursor.getInt(0);

				// 0x200 : indicateur de document virtuel
			    dataAreValid = ( flags & 0x200 ) != 0;
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return dataAreValid;
	}
	
	/**
	 * Only the text before the first tab of pTargetDirectory is kept, so "dir\tx" gives "dir", and
	 * null stays null. The callback is wrapped with flags before the task is started with the Uri,
	 * the extra extension and that directory.
	 */
	static public void download( final Uri pUri
														, final String pExtraExt
														, final WDCallback2 pCallbackProc
														, String pTargetDirectory )
	{
		String targetDirectory = pTargetDirectory;

		// Calcul du répertoire à utiliser
		int nSep = targetDirectory != null ? targetDirectory.indexOf("\t") : -1; //$NON-NLS-1$

		if( nSep >= 0 )
		{
			targetDirectory = targetDirectory.substring( 0, nSep );
		}

		WDCallback callback = WDCallback.getCallbackWithFlags( pCallbackProc, -1, 1);
		UriDownloadTask task = new UriDownloadTask( callback );

		task.execute(pUri , pExtraExt, targetDirectory);
	}

	/**
	 * Only a one-char input is XORed with 8 here, before decryptString applies the five-char key;
	 * longer inputs pass through unchanged.
	 */
	static private char[] stringToChars( String s)
	{
		char[] m = s.toCharArray();
		if( m.length == 1 )
		{
			m[0] ^= 8;
		}

		return m;
	}

	static private String decryptString( char[] m )
	{
		char k[] = new char[]{ 55, 50, 38, 33, 8 };

		for( int i=0, n=m.length ; n>i ; i++ )
			m[i] = (char)( m[i] ^ k[i%k.length] );

		return new String( m ).intern( );
	}
	
	/**
	 * The three values that pickUri accepts as types as they stand, without converting them from
	 * an extension.
	 */
	private final static String TYPE_FIRST   = decryptString(stringToChars(""));
	private final static String TYPE_SECOND  = decryptString(stringToChars(""));
	private final static String TYPE_THIRD   = decryptString(stringToChars(""));

	private static final String strings[] = {
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
		decryptString(stringToChars("")),
	};
}
