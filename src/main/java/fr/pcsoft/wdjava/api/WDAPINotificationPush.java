/*
 * Forwards push-notification requests to WDNotifPushManager, each inside a WDContexte named from
 * encodedNames and released in a finally block. The enable and disable calls open their context
 * with a minimum Android version, while the procedure setter opens it with a false flag and has no
 * version annotation. The one-argument notifPushActive delegates with registerType 0.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.notification.push.WDNotifPushManager;

public class WDAPINotificationPush
{

  private static final String[] encodedNames={decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars(""))}; 

	@MinAndroidVersion(version=AndroidVersion.FROYO)
	public static final void notifPushActive(WDCallback2 _actionProcedure, int registerType)
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[1], 1, AndroidVersion.FROYO.getNumero());
		try
		{
			// The enable path calls subscribe on the manager with the given procedure.
			WDNotifPushManager.subscribe( _actionProcedure );
		}
		finally
		{
			ctx.release();
		}
	}
	
	@MinAndroidVersion(version=AndroidVersion.FROYO)
	public static final void notifPushDesactive(WDCallback2 _actionProcedure )
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[0], 1, AndroidVersion.FROYO.getNumero());
		try
		{
			// The disable entry point calls listen on the manager.
			WDNotifPushManager.listen( _actionProcedure );
		}
		finally
		{
			ctx.release();
		}
	}
	
	public static final void notifPushProcedure(WDCallback2 _actionProcedure )
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[2], false);
		try
		{
			// Registers the action procedure with the manager; unlike the enable and disable
			// calls, this method carries no minimum version annotation.
			WDNotifPushManager.setActionCallback( _actionProcedure );
		}
		finally
		{
			ctx.release();
		}
	}

	public static final void notifPushActive(WDCallback2 _actionProcedure )
	{
		notifPushActive(_actionProcedure,0);
	}
	
	// Déchiffrement XOR des chaînes de la classe
	private static String decode(char[] charArray)
	{
	  int l = charArray.length;
	  char[] key = {107, 111, 11, 3, 82 };
	  for(int i = 0; l > i; i++) 
	  {
	    // Same cycling scheme as elsewhere: char i is XORed with key[i % 5], in place, and the
	    // result is interned.
	    charArray[i] = (char)(charArray[i] ^ key[i%5]);
	  }
	  return new String(charArray).intern();
	}
	private static char[] stringToChars(String s)
	{
	    char[] result = s.toCharArray();
	    // A single-character input is XORed with 82, the last entry of decode's key; other lengths
	    // pass through unchanged.
	    if(result.length == 1)
	    {
	    	result[0] ^= 82;
	    }
	    return result;
	}
}
