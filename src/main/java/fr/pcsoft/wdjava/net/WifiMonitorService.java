package fr.pcsoft.wdjava.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Service surveillant l'état de la connexion réseau.<br>
 * Si la connexion n'aboutit pas, tous les réseaux Wifi sont désactivés et le service s'arrête.
 *
 */
public class WifiMonitorService extends Service {
	private static final String action=decryptString(toCharKey(""));
	private boolean handled=false;
	// Le Receiver pour la prise en compte des modifications de l'état de la connexion
	private final BroadcastReceiver receiver;
	/**
	 * Constructeur.
	 */
	public WifiMonitorService() {
		super();
		receiver=new ConnectionStateReceiver(this);
	}
	/**
	 * Indique que l'échec de la connexion a été traité.
	 */
	static boolean setHandled(WifiMonitorService service, boolean handled) {
		service.handled=handled;
		return handled;
	}
	/**
	 * Indique si l'échec de la connexion a déjà été traité.
	 */
	static boolean isHandled(WifiMonitorService service) {
		return service.handled;
	}
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// On enregistre le receiver
		registerReceiver(receiver, new IntentFilter(action));
	}
	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// On désenregistre le receiver
		unregisterReceiver(receiver);
	}
	private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	char cCrypt=0;
			switch(i%5)
			{
				case 0:	cCrypt=124; break;
				case 1:	cCrypt=22; break;
				case 2:	cCrypt=47; break;
				case 3:	cCrypt=59; break;
				default:cCrypt=109; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] toCharKey(String key)
    {
    	char[] keys=key.toCharArray();
        if (keys.length==1) {
            keys[0]^=0x6D;
        }
        return keys;
    }
}
