/*
 * Tests Bluetooth LE calls over Robolectric's shadows, then beacon detection in the background.
 * Each blocking call runs on one worker thread while the test thread idles the main looper, where
 * the device's answers arrive. In the connection test, once the code has opened a GATT, the test
 * adds the service and reports the connection, and the calls made after it find the service by its
 * UUID. The beacon test first adds the project's global procedures and makes an activity current.
 * It then checks that detection fails on the permission request and that stopping a group
 * succeeds.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import ca.lanrafen.voici.quebec.wdgen.GWDCPCOL_ProceduresGlobales;

import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * btleConnecte, btleCaracteristiqueLitValeur and btleCaracteristiqueEcritValeur on a peripheral as the scan hands it to
 * its procedure: the connection discovers the device's services, then reads and writes of a characteristic wait for the
 * device's answer. (The scan itself stops at hidden names: see the README.) Beacon detection in the background of an
 * array of groups and its stop for a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIBluetoothLETest {
	/**
	 * These UUIDs build the device's GATT and, as strings, look the service and the characteristic
	 * back up.
	 */
	private static final UUID SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	private static final UUID NIVEAU = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/** Runs a waiting call on another thread while the main looper delivers the device's answers. */
	private static <T> T attendre(ExecutorService fil, Callable<T> appel, BooleanSupplier reponse) throws Exception {
		// The call runs on the worker thread, so this thread stays free to run the main looper.
		Future<T> resultat = fil.submit(appel);
		// With no reponse, nothing is to be done. Once reponse returns true, || stops calling it,
		// so its side effects happen only once.
		boolean repondu = reponse == null;
		// At most 400 rounds of 5 ms, about 2 s. get then waits one more second and throws
		// TimeoutException if the call has not ended.
		for (int i = 0; i < 400 && !resultat.isDone(); i++) {
			Thread.sleep(5);
			repondu = repondu || reponse.getAsBoolean();
			// Runs the tasks posted to the main looper, where the GATT callbacks are delivered.
			ShadowLooper.idleMainLooper();
		}
		return resultat.get(1, TimeUnit.SECONDS);
	}

	/**
	 * The 20 s timeout ends the test if a blocking call never returns.
	 */
	@Test(timeout = 20000)
	public void connectsThenReadsAndWritesACharacteristic() throws Exception {
		BluetoothManager systeme = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothDevice appareil = systeme.getAdapter().getRemoteDevice("00:11:22:33:AA:BB");
		BluetoothGattService batterie = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// Read and write are set in both properties and permissions, so both operations are
		// allowed.
		BluetoothGattCharacteristic niveau = new BluetoothGattCharacteristic(NIVEAU,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		batterie.addCharacteristic(niveau);
		final WDBTLEPeripherique peripherique = new WDBTLEPeripherique(appareil);
		// A single thread, so each blocking call runs only after the previous one ends.
		ExecutorService fil = Executors.newSingleThreadExecutor();
		try {
			// The reponse returns false until the code has opened a GATT. It then adds the
			// service, so that discovery finds it, and reports the connection.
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
			// The value is set on the characteristic object, and the read must return it: 87.
			niveau.setValue(new byte[] { 87 });
			// No reponse: the loop only idles the main looper until the read ends.
			assertArrayEquals(new byte[] { 87 }, attendre(fil, () -> WDAPIBluetoothLE.btleCaracteristiqueLitValeur(caracteristique).getDonneeBinaire(), null));

			assertTrue(attendre(fil, () -> WDAPIBluetoothLE.btleCaracteristiqueEcritValeur(caracteristique, new WDBuffer(new byte[] { 42, 7 })).getBoolean(), null));
			BluetoothGatt gatt = shadowOf(appareil).getBluetoothGatts().get(0);
			// The GATT's last written bytes are the buffer passed in: 42, 7.
			assertArrayEquals(new byte[] { 42, 7 }, shadowOf(gatt).getLatestWrittenBytes());
			// One service matches the added UUID, and none matches a UUID never added.
			assertEquals(1, WDAPIBluetoothLE.btleRecupereTousServices(peripherique, SERVICE.toString()).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
			assertEquals(0, WDAPIBluetoothLE.btleRecupereTousServices(peripherique, "0000180a-0000-1000-8000-00805f9b34fb").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		} finally {
			fil.shutdownNow();
		}
	}

	@Test
	public void beaconDetectionTakesAnArrayOfGroupsUpToThePermissionAndItsStopTakesAGroup() throws Exception {
		// the project's init adds its global procedures (GWDPVoiciQuebec.initProjet); the detection's is one of them
		Method ajouter = WDProjet.class.getDeclaredMethod("ajouterCollectionProcedures", WDCollProc.class);
		ajouter.setAccessible(true);
		ajouter.invoke(FenetreEssai.projet(), GWDCPCOL_ProceduresGlobales.getInstance());
		// A plain activity made current, so the permission request has an activity whose shadow
		// records it.
		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(fenetre);
		try {
			WDBeaconGroupe groupe = new WDBeaconGroupe();
			groupe.setProp(EWDPropriete.PROP_UUID, new WDChaine("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"));
			WDTableauSimple groupes = new WDTableauSimple(Arrays.asList(groupe), 0);
			// Detection returns false because the permission is not granted, and it raises the
			// error flag.
			assertFalse(WDAPIBeacon.beaconDetecteEnArrierePlan(groupes, new WDChaine("MAJ_GoPosition")).getBoolean());
			// the location permission, asked under its hidden name, is not granted
			assertArrayEquals(new String[] { "" }, shadowOf(fenetre).getLastRequestedPermission().requestedPermissions);
			assertTrue(WDObjet.ErreurDetectee.getBoolean());

			// Stopping takes the group alone, succeeds and clears the error flag.
			assertTrue(WDAPIBeacon.beaconArreteDetectionEnArrierePlan(groupe).getBoolean());
			assertFalse(WDObjet.ErreurDetectee.getBoolean());
		} finally {
			// The activity is forgotten so that later tests do not find it current.
			ActivityProvider.oublier(fenetre);
		}
	}
}
