package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Récepteur pour la prise en compte des modifications de l'état de la connexion :<br>
 * Lorsque la connexion n'est ni établie ni en cours,<br>
 * on désactive tous les réseaux Wifi et on arrête le service.
 *
 */
class ConnectionStateReceiver extends BroadcastReceiver {
	private static final String[] keys=new String[]{decryptString(toCharKey("")), decryptString(toCharKey(""))};
	final WifiMonitorService wifiMonitorService;
	/**
	 * Constructeur.
	 * @param service Le service à stopper lorsque la tentative de connexion Wifi n'a pas abouti.
	 */
	ConnectionStateReceiver(WifiMonitorService service) {
		super();
		wifiMonitorService=service;
	}
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String act=intent.getAction();
		if (keys[0].equals(act))
		{
			NetworkInfo netInfo = intent.getParcelableExtra(keys[1]);
			NetworkInfo.DetailedState detailState = netInfo.getDetailedState();
			switch(detailState)
			{
				case SCANNING :
				case AUTHENTICATING :
				case OBTAINING_IPADDR :
				case CONNECTED :
				case CONNECTING : break;
				default:
					if (!WifiMonitorService.isHandled(wifiMonitorService))
					{
						WifiMonitorService.setHandled(wifiMonitorService, true);
						// On récupère le gestionnaire de réseaux sans fil.
						WifiManager wifiManager=null;
						try {
							wifiManager = WifiNetwork.getWifiManager();
						} catch (NetException e) {}
						WifiNetwork.disableAllNetworks(wifiManager);
						wifiMonitorService.stopSelf();
					}
			}
		}
	}
	private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	char cCrypt=0;
			switch(i%5)
			{
				case 0:	cCrypt=90; break;
				case 1:	cCrypt=28; break;
				case 2:	cCrypt=2; break;
				case 3:	cCrypt=122; break;
				default:cCrypt=47; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] toCharKey(String key)
    {
    	char[] keys=key.toCharArray();
        if (keys.length==1) {
            keys[0]^=0x2F;
        }
        return keys;
    }
}
