/*
 * Drives the Bluetooth API calls against Robolectric's shadow of the device adapter. Each test
 * sets the adapter's state or scan mode through that shadow, then checks what the state,
 * activation, visibility and socket calls report.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;
import fr.pcsoft.wdjava.net2.ConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BTEtat, BTActive, BTEstVisible on the device's adapter; SocketCréeBluetooth and SocketConnecteBluetooth (RFCOMM). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIBluetoothTest {
	/**
	 * UUID given to both the service-creating and the connecting socket calls, so both name the
	 * same RFCOMM service.
	 */
	private static final String SERIE = "00001101-0000-1000-8000-00805f9b34fb";

	/**
	 * Reads the adapter from the BluetoothManager system service of the runtime's context. Its
	 * shadow is where the tests set the state and scan mode that the API calls then report.
	 */
	private static BluetoothAdapter adaptateur() {
		return ApplicationRuntime2.getInstance().getContext().getSystemService(BluetoothManager.class).getAdapter();
	}

	@Test
	public void turnsTheAdapterOnAndTellsItsStateAndVisibility() {
		shadowOf(adaptateur()).setState(BluetoothAdapter.STATE_OFF);
		// With the adapter off, btEtat reports 4. After btActive(true) returns 1, btEtat reports 1
		// as well.
		assertEquals(4, WDAPIBluetooth.btEtat().getInt());
		assertEquals(1, WDAPIBluetooth.btActive(true).getInt());
		assertEquals(1, WDAPIBluetooth.btEtat().getInt());
		// Connectable alone means the device accepts connections but is not visible. Adding
		// discoverable makes btEstVisible true.
		shadowOf(adaptateur()).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		assertFalse(WDAPIBluetooth.btEstVisible().getBoolean());
		assertTrue(WDAPIBluetooth.btAccepteConnexion().getBoolean());
		shadowOf(adaptateur()).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		assertTrue(WDAPIBluetooth.btEstVisible().getBoolean());
	}

	@Test
	public void settingTheStateProcedureTellsTheStateAsBtEtatDoes() throws Exception {
		adaptateur().enable();
		// The setter of the state procedure returns the adapter's current state with the same
		// numbering as btEtat, here 1 because the adapter was just enabled.
		assertEquals(1, BluetoothManager2.getInstance().setStateCallback(new WDChaine("")));
	}

	@Test
	public void opensAServiceAndConnectsToADeviceByItsAddress() {
		adaptateur().enable();
		assertTrue(WDAPISocketBT.socketCreeBluetooth("Guide", "Guide", SERIE).getBoolean());
		assertEquals("", ConnectionManager.getValue("Guide", 1));
		assertTrue(WDAPISocketBT.socketConnecteBluetooth("Borne", "00:11:22:33:CC:DD", SERIE).getBoolean());
		assertTrue(ConnectionManager.exists("Borne"));
		// A string that is not a Bluetooth address makes the connection return false and raise
		// ErreurDetectee instead of throwing.
		assertFalse(WDAPISocketBT.socketConnecteBluetooth("Autre", "pas une adresse", SERIE).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
