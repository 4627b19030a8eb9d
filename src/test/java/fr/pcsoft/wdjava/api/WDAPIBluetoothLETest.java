package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * btleConnecte, btleCaracteristiqueLitValeur and btleCaracteristiqueEcritValeur on a peripheral as the scan hands it to
 * its procedure: the connection discovers the device's services, then reads and writes of a characteristic wait for the
 * device's answer. (The scan itself stops at hidden names: see the README.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIBluetoothLETest {
	private static final UUID SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	private static final UUID NIVEAU = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/** Runs a waiting call on another thread while the main looper delivers the device's answers. */
	private static <T> T attendre(ExecutorService fil, Callable<T> appel, BooleanSupplier reponse) throws Exception {
		Future<T> resultat = fil.submit(appel);
		boolean repondu = reponse == null;
		for (int i = 0; i < 400 && !resultat.isDone(); i++) {
			Thread.sleep(5);
			repondu = repondu || reponse.getAsBoolean();
			ShadowLooper.idleMainLooper();
		}
		return resultat.get(1, TimeUnit.SECONDS);
	}

	@Test(timeout = 20000)
	public void connectsThenReadsAndWritesACharacteristic() throws Exception {
		BluetoothManager systeme = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothDevice appareil = systeme.getAdapter().getRemoteDevice("00:11:22:33:AA:BB");
		BluetoothGattService batterie = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic niveau = new BluetoothGattCharacteristic(NIVEAU,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		batterie.addCharacteristic(niveau);
		final WDBTLEPeripherique peripherique = new WDBTLEPeripherique(appareil);
		ExecutorService fil = Executors.newSingleThreadExecutor();
		try {
			assertTrue(attendre(fil, () -> WDAPIBluetoothLE.btleConnecte(peripherique).getBoolean(), () -> {
				if (shadowOf(appareil).getBluetoothGatts().isEmpty()) {
					return false;
				}
				BluetoothGatt gatt = shadowOf(appareil).getBluetoothGatts().get(0);
				shadowOf(gatt).addDiscoverableService(batterie);
				shadowOf(gatt).notifyConnection(appareil.getAddress());
				return true;
			}));

			WDObjet service = WDAPIBluetoothLE.btleRecupereUnService(peripherique, SERVICE.toString());
			final WDObjet caracteristique = WDAPIBluetoothLE.btleRecupereUneCaracteristique(service, NIVEAU.toString());
			niveau.setValue(new byte[] { 87 });
			assertArrayEquals(new byte[] { 87 }, attendre(fil, () -> WDAPIBluetoothLE.btleCaracteristiqueLitValeur(caracteristique).getDonneeBinaire(), null));

			assertTrue(attendre(fil, () -> WDAPIBluetoothLE.btleCaracteristiqueEcritValeur(caracteristique, new WDBuffer(new byte[] { 42, 7 })).getBoolean(), null));
			BluetoothGatt gatt = shadowOf(appareil).getBluetoothGatts().get(0);
			assertArrayEquals(new byte[] { 42, 7 }, shadowOf(gatt).getLatestWrittenBytes());
			assertEquals(1, WDAPIBluetoothLE.btleRecupereTousServices(peripherique, SERVICE.toString()).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
			assertEquals(0, WDAPIBluetoothLE.btleRecupereTousServices(peripherique, "0000180a-0000-1000-8000-00805f9b34fb").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		} finally {
			fil.shutdownNow();
		}
	}
}
