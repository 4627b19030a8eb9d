/*
 * Broadcast receiver that turns adapter state-change intents into a call of the adapter's
 * m_callback. The callback gets the new state and, if it takes two or more parameters, the
 * previous state, each converted by mapAdapterState. The two extra names it reads come from the
 * strings array built when the class loads.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

class StateReceiver
		extends BroadcastReceiver
{

	final BluetoothAdapterBase adapter;

	@Override
	public void onReceive(Context context,
										Intent intent) {
		if(adapter.m_callback!=null)
		{
			// A missing extra reads as -1 before it is mapped.
			final int iState = intent.getIntExtra(strings[1],-1);
			// The parameter array matches the callback's declared count. A one-parameter callback
			// gets only the new state, and any positions past the second stay null.
			final int iCount = adapter.m_callback.getParameterCount();
			final WDObjet[] params = new WDObjet[iCount];
			if (iCount >= 1) {
				params[0]= WDCallback.createIntObjet(adapter.mapAdapterState(iState));
			}

			if (iCount >= 2) {
				final int iPrecState = intent.getIntExtra(strings[0],-1);
				params[1]=WDCallback.createIntObjet(adapter.mapAdapterState(iPrecState));
			}
			// Exécute la callback
			adapter.m_callback.execute(params);
		}
	}

	private static final String[] strings;

	static {
		String[] arrayOfString = new String[2];
		arrayOfString[0] = decode(toCharArray(""));
		arrayOfString[1] = decode(toCharArray(""));
		strings = arrayOfString;
	}

	StateReceiver(final BluetoothAdapterBase adapter) {
		super();
		this.adapter=adapter;
	}

	// Déchiffrement des chaînes : XOR avec une clé de 5 caractères
	private static String decode(char[] chars)
	{
		char c;
		int key;
		// Characters cycle through five keys: indices 0 to 4 use 127, 101, 19, 52 and 14, so index
		// 6 uses 101.
		for (int i = 0, length = chars.length; length > i; ++i) {
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 14;
					break;
			}
			c = chars[i];
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String s) {
		char[] chars = s.toCharArray();
		// A one-character input is XORed with 0xE first; other lengths are returned unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0xE;
		}
		return chars;
	}
}
