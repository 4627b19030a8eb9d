/*
 * Passes Wi-Fi state changes from a broadcast to the callback stored in WifiNetwork. onReceive
 * reads two integer extras, maps each through WifiNetwork.mapWifiState and fills only as many
 * parameters as the callback declares; without a callback the broadcast is ignored.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class IntentExtrasReceiver extends BroadcastReceiver {
	private static final String[] keys=new String[]{decryptString(toCharKey("")), decryptString(toCharKey(""))};
	@Override
	public void onReceive(Context context, Intent intent) {
		if ((WifiNetwork.callback!=null))
		{
			// On récupère le premier état transmis
			int previous_state=intent.getIntExtra(keys[0],4);
			// On construit les paramètres
			int nParam=WifiNetwork.callback.getParameterCount();
			// The array follows the callback's parameter count: with 0 the callback runs with no
			// arguments, with 1 it gets only the previous state, and slots past the second stay
			// null.
			WDObjet[] params=new WDObjet[nParam];
			if (nParam>=1) {
				params[0] = WDCallback.createIntObjet(WifiNetwork.mapWifiState(previous_state));
				if (nParam>=2) {
					params[1] = WDCallback.createIntObjet(WifiNetwork.mapWifiState(intent.getIntExtra(keys[1],4)));
				}
			}
			// On exécute le callback
			WifiNetwork.callback.execute(params);
		}
	}
	private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	// Each char is XORed with a value picked by its position modulo 5; cases 0 and 3 both
        	// use 23.
        	int cCrypt=23;
			switch(i%5)
			{
				case 4:	cCrypt=107; break;
				case 2:	cCrypt=32; break;
				case 3:	cCrypt=23; break;
				case 1:	cCrypt=31; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] toCharKey(String key)
    {
    	char[] keys=key.toCharArray();
        if (keys.length==1) {
            // Only a one-char input is XORed with 0x6B before decryptString; longer inputs pass
            // through unchanged.
            keys[0]^=0x6B;
        }
        return keys;
    }
}
