package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationComponent;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;

/**
 * Objet gérant les requêtes de l'adaptateur Bluetooth.
 */
abstract class BluetoothAdapterBase extends ApplicationComponent {
	static private final String[] STRINGS = new String[]{decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))};

	private BroadcastReceiver stateReceiver =null;

	WDCallback m_callback=null;

	/**
	 * Vérifie l'état de l'adapteur Bluetooth. Si l'adaptateur n'est pas activé et que l'on le demande. Une erreur est levée.
	 *
	 * @param generateError vrai si l'on souhaite qu'une erreur soit déclenchée si l'adapteur est désactivé.
	 * @return l'objet représentant l'aptateur bluetooth.
	 * @throws BluetoothException s'il s'est produit une erreur.
	 */
	protected final BluetoothAdapter getAdapterChecked(boolean generateError) throws BluetoothException {
		BluetoothAdapter adapter = getAdapter();

		if (generateError && !adapter.isEnabled()) {
			throw new BluetoothException(MessageFormatter.formatMessage(STRINGS[2]));
		}

		return adapter;
	}

	/**
	 * Change l'état de l'adaptateur bluetooth (activé/désactivé).
	 *
	 * @param enabled vrai si l'état de l'adaptateur doit-être activé.
	 * @return le nouvel état de l'adaptateur bluetooth.
	 * @throws BluetoothException s'il s'est produit une erreur.
	 */
	public final int setAdapterEnabled(boolean enabled) throws BluetoothException {
		BluetoothAdapter adapter = this.getAdapterChecked(false);

		// On lit l'état actuel
		int stateNow = adapter.getState();

		if (enabled && (stateNow != BluetoothAdapter.STATE_ON) && (stateNow != BluetoothAdapter.STATE_TURNING_ON)) {
			adapter.enable();
		} else if (!enabled && (stateNow != BluetoothAdapter.STATE_OFF) && (stateNow != BluetoothAdapter.STATE_TURNING_OFF)) {
			adapter.disable();
		}
		// On renvoies l'état du bluetooth
		return mapAdapterState(adapter.getState());
	}

	/**
	 * Récepteur des changements d'état de l'adaptateur Bluetooth.
	 */
	private class StateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(STRINGS[1])) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (m_callback != null) {
					m_callback.execute(1, new WDObjet[]{WDCallback.createIntObjet(mapAdapterState(state))});
				}
			}
		}
	}

	protected BluetoothAdapter getAdapter() throws BluetoothException {
		BluetoothAdapter adapter;
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
			BluetoothManager manager = ApplicationRuntime2.getInstance().getContext().getSystemService(BluetoothManager.class);
			if (manager != null) {
				adapter = manager.getAdapter();
			} else {
				adapter = null;
			}
		} else {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}

		if (adapter == null) {
			throw new BluetoothException(MessageFormatter.formatMessage(STRINGS[4]));
		}
		return adapter;
	}

	protected BluetoothAdapterBase() {
		ApplicationRuntime2.getInstance().registerComponent(this);
	}

	/**
	 * Arrete toutes écoutes de l'état de l'adaptateur bluetooth.
	 */
	@Override
	public void stopListening() {
		try {
			unregisterReceiver2();
		} catch (Exception e) {
			DebugLog.logError(STRINGS[0],e);
		}
	}

	/**
	 * Supprime l'enregistrement du broadcaster si besoin et supprime la callback
	 */
	private final void unregisterReceiver2() {
		if (stateReceiver != null) {
			ApplicationRuntime2.getInstance().unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		m_callback = null;
	}

	/**
	 * Renvoies l'état de l'adaptateur bluetooth.
	 *
	 * @return l'état de l'adaptateur bluetooth.
	 * @throws BluetoothException s'il s'est produit une erreur.
	 */
	public final int getState2() throws BluetoothException {
		BluetoothAdapter adapter = getAdapterChecked(false);
		return mapAdapterState(adapter.getState());
	}

	/**
	 * Initialise et lance l'écoute de l'état de l'adaptateur Bluetooth.
	 *
	 * @param callback fonction callback.
	 * @return l'état de l'adaptateur Bluetooth.
	 * @throws BluetoothException s'il s'est produit une erreur.
	 */
	public final int startListening(WDCallback2 callback) throws BluetoothException {
		BluetoothAdapter adapter = this.getAdapterChecked(false);

		int state = adapter.getState();

		// Si la chaine de callback est vide.
		if (callback.toString().equals("")) {
			// On supprime l'enregistrement du broadcaster.
			unregisterReceiver2();
		} else {
			// Sinon on stocke la callback et on l'enregistre.

			m_callback = WDCallback.getCallback2(callback, -1);

			if (stateReceiver == null) {
				IntentFilter intent = new IntentFilter();
				intent.addAction(STRINGS[1]);
				stateReceiver = new StateReceiver();
				ApplicationRuntime2.getInstance().registerReceiver(stateReceiver,intent,false);
			}
		}
		return mapAdapterState(state);
	}

	/**
	 * Mappage de l'état de l'aptadateur Bluetooth avec les constantes spécifique au WinDev.<br/>
	 * Les valeurs ne sont pas égal à celle de Android.
	 *
	 * @param state état de l'adaptateur sous Android.
	 * @return l'état correspondant.
	 */
	int mapAdapterState(int state) {
		switch (state) {
			case BluetoothAdapter.STATE_OFF:
				return 4;
			case BluetoothAdapter.STATE_TURNING_ON:
				return 2;
			case BluetoothAdapter.STATE_ON:
				return 1;
			case BluetoothAdapter.STATE_TURNING_OFF:
				return 3;
			default:
				return -1;
		}
	}
	private static String decodeChars(char[] chars) {
		int i, max = chars.length;
		for (i = 0; i < max; i++) {
			chars[i] ^= (i % 5 == 0 ? 14 : ((i % 5) == 1 ? 95 : ((i % 5) == 2 ? 17 : ((i % 5) == 3 ? 79 : 85))));
		}
		return (new String(chars)).intern();
	}

	private static char[] prepareKey(String key) {
		char[] keys = key.toCharArray();
		if (keys.length == 1) {
			keys[0] ^= 85;
		}
		return keys;
	}

	public final int getState() throws BluetoothException {
		return getState2();
	}
}
