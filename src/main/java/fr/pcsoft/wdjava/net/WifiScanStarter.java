package fr.pcsoft.wdjava.net;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/**
 * Processus permettant le démarrage d'un scan de réseaux Wifi.
 */
final class WifiScanStarter extends AsyncOperation {
	/**
	 * L'action enregistrée dans le filtre du receiver.
	 */
	private static final String action = decryptString(stringToChars(""));
	/**
	 * Le gestionnaire des réseaux Wifi (utile pour le scan).
	 */
	final WifiManager wifiManager;
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.utils.AsyncOperation#doWork()
	 */
	@Override
	public void doWork() {
		// On nettoie le receiver précédent
		WifiNetwork.unregisterScanReceiver();
		// On enregistre un receiver sur l'action du filtre
		IntentFilter iF = new IntentFilter();
		iF.addAction(action);
		WifiNetwork.scanReceiver = new ScanReceiver(this);
		ApplicationRuntime2.getInstance().getContext().registerReceiver(WifiNetwork.scanReceiver, iF);
		// On lance le scan
		wifiManager.startScan();
	}
	/**
	 * Constructeur.
	 * @param wifiManager Le gestionnaire des réseaux Wifi.
	 */
	WifiScanStarter(WifiManager wifiManager) {
		super();
		this.wifiManager=wifiManager;
	}
    private static String decryptString(char[] cValue) {
        int nLength=cValue.length;
        for(int i=0;nLength>i;i++)
        {
        	char cCrypt=0;
			switch(i%5)
			{
				case 0:	cCrypt=37; break;
				case 1:	cCrypt=89; break;
				case 2:	cCrypt=71; break;
				case 3:	cCrypt=116; break;
				default:cCrypt=79; break;
			}
			cValue[i]^=cCrypt;
        }
        return new String(cValue).intern();
    }
    private static char[] stringToChars(String clef)
    {
    	char[] keys=clef.toCharArray();
        if (keys.length==1) {
            keys[0]^=0x4F;
        }
        return keys;
    }
}
