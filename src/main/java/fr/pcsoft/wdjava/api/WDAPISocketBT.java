/*
 * Exposes Bluetooth socket operations to the runtime. Each full version opens a WDContexte named
 * by an entry of strings, which requires the ECLAIR Android level. It then calls the
 * BluetoothManager2 singleton and releases the context in finally. A BluetoothException is passed
 * to WDErreurManager, and the call then returns false. The short overloads fill in defaults: a
 * 5000 ms timeout, or an empty serial-port string.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

public class WDAPISocketBT {

	/**
	 * Context names built once at class load: index 0 belongs to socketConnecteBluetooth and index
	 * 1 to socketCreeBluetooth.
	 */
	private static final String[] strings = {decodeString(stringToChars("")),decodeString(stringToChars(""))};

	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDBooleen socketConnecteBluetooth(String adresseMAC, String uuid, String portSerie, WDObjet timeout) {
		WDContexte contexte = WDContexteManager.openContexte(strings[0],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			// The timeout object is converted by ValueConverter into a millisecond int before
			// registerService sees it; its boolean result is wrapped as is.
			return new WDBooleen(BluetoothManager2.getInstance().registerService(adresseMAC,uuid,portSerie, ValueConverter.toIntWithUnit(timeout,TimeUnit2.MILLISECOND)));
		}catch(BluetoothException e) {
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
		}finally {
			// Runs on success and on exception alike, so each call releases the context it opened.
			contexte.release();
		}
		// Reached only after a BluetoothException has been handled.
		return new WDBooleen(false);
	}

	@MinAndroidVersion(version=AndroidVersion.ECLAIR)
	public static WDBooleen socketCreeBluetooth(String nomService, String uuid, String portSerie) {
		WDContexte contexte = WDContexteManager.openContexte(strings[1],true,false,AndroidVersion.ECLAIR.getNumero());
		try {
			return new WDBooleen(BluetoothManager2.getInstance().registerNamedService(nomService,uuid,portSerie));
		}catch(BluetoothException e) {
			WDErreurManager.handleError(contexte,e.getMessage(),e.getErrorDetails());
		}finally {
			contexte.release();
		}
		return new WDBooleen(false);
	}

	public static WDBooleen socketConnecteBluetooth(String adresseMAC, String uuid, String portSerie) {
		// Default timeout: 5000 as a WDEntier4, read as milliseconds by the four-argument version.
		return socketConnecteBluetooth(adresseMAC, uuid, portSerie, new WDEntier4(5000));
	}

	public static WDBooleen socketCreeBluetooth(String nomService, String uuid) {
		return socketCreeBluetooth(nomService, uuid, "");
	}

	private static String decodeString(char[] chars) {
		final int count = chars.length;
		for (int i=0; count>i; i++) {
			char c = chars[i];
			int mod = i % 5;
			// Each char is XORed with one of five keys chosen by its position modulo 5, so
			// position 5 reuses the key of position 0.
			chars[i] = (char)(c ^ (mod == 0 ? 0x5C : mod == 1 ? 0x6a : mod == 2 ? 0x20 : mod == 3 ? 0x3d : 0x2b));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			char c = chars[0];
			c ^= 0x2b;
			chars[0] = c;
		}
		return chars;
	}

}
