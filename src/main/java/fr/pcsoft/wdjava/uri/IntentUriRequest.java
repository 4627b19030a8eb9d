/*
 * Runs an asynchronous operation that launches a caller-supplied Intent from the current activity
 * to obtain a Uri. doWork first registers a UriResultReceiver bound to this operation on that
 * activity, filtered on the action strings[1], and only then starts the intent for a result with
 * request code 4111. If no activity can handle the intent, an UriException is posted as the
 * operation's error instead of being thrown.
 */
package fr.pcsoft.wdjava.uri;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * 
 *         Demande de sélection d'un Uri en utilisant un Intent
 * 
 */
final class IntentUriRequest extends AsyncOperation<Uri>
{
	@Override
	protected void doWork( )
	{
		final UriResultReceiver receiver = new UriResultReceiver(this);

		final Activity activity = ActivityProvider.getCurrentActivity( );
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			// From Android 13 a receiver registered at runtime must declare whether it is
			// exported; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
			activity.registerReceiver( receiver, new IntentFilter(strings[1]), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			activity.registerReceiver( receiver, new IntentFilter(strings[1]));
		}
		try
		{
			activity.startActivityForResult(intent, 4111 );
		}
		catch (ActivityNotFoundException ane)
		{
			// Aucune activité trouvée pour sélectionner un contenu
			postError(new UriException(MessageFormatter.getMessage(strings[0]), ane.getMessage())); //$NON-NLS-1$
		}
	}
	
	final Intent intent;
	
	IntentUriRequest(Intent pIntent)
	{
		super();
		intent = pIntent;
	}

	/**
	 * Rebuilds a string by XORing each char in place with a five-char key, cycling through the
	 * key, then interns the result.
	 */
	private static String decryptString( char[] pChars )
	{
		char k[] = new char[]{ 20, 54, 50, 98, 103 };
		
		for( int i=0, n=pChars.length ; n>i ; i++ )
		{
			pChars[i] = (char)(pChars[i] ^ k[i%k.length]);
		}

		return new String( pChars ).intern( );
	}

	private static char[] stringToChars( String s)
	{
		char[] result = s.toCharArray();
		if (result.length == 1){
			result[0] ^= 0x67;
		}
		return result; 
	}
	private static final String[] strings = {
		decryptString(stringToChars("")),
		decryptString(stringToChars(""))
	};
}
