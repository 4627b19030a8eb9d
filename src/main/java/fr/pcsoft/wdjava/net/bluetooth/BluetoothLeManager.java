/*
 * Drives Bluetooth Low Energy work through one shared manager: scanning for peripherals,
 * connecting, enabling notifications, and reading or writing characteristics and descriptors. A
 * scan registers this object with the adapter and forwards each result to a user callback. The
 * scan ends when that callback returns false, when ScanStopTask fires after the timeout, or when a
 * new scan starts. A device counts as connected only while gatts holds it, and every read, write
 * and notification call requires that. Pending GATT operations sit in the operations list, and
 * ensureConnected refuses a new read or write while the same device has an unfinished one.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothLeManager
		extends BluetoothAdapterBase
		implements BluetoothAdapter.LeScanCallback
{
	/**
	 * Message and feature strings, filled once by the static block below from decodeChars applied
	 * to prepareKey's output; methods pick them by index.
	 */
	private static final String[] strings;

	static {
		String[] arrayOfString = new String[24];
		arrayOfString[0] = decodeChars(prepareKey(""));
		arrayOfString[1] = decodeChars(prepareKey(""));
		arrayOfString[2] = decodeChars(prepareKey(""));
		arrayOfString[3] = decodeChars(prepareKey(""));
		arrayOfString[4] = decodeChars(prepareKey(""));
		arrayOfString[5] = decodeChars(prepareKey(""));
		arrayOfString[6] = decodeChars(prepareKey(""));
		arrayOfString[7] = decodeChars(prepareKey(""));
		arrayOfString[8] = decodeChars(prepareKey(""));
		arrayOfString[9] = decodeChars(prepareKey(""));
		arrayOfString[10] = decodeChars(prepareKey(""));
		arrayOfString[11] = decodeChars(prepareKey(""));
		arrayOfString[12] = decodeChars(prepareKey(""));
		arrayOfString[13] = decodeChars(prepareKey(""));
		arrayOfString[14] = decodeChars(prepareKey(""));
		arrayOfString[15] = decodeChars(prepareKey(""));
		arrayOfString[16] = decodeChars(prepareKey(""));
		arrayOfString[17] = decodeChars(prepareKey(""));
		arrayOfString[18] = decodeChars(prepareKey(""));
		arrayOfString[19] = decodeChars(prepareKey(""));
		arrayOfString[20] = decodeChars(prepareKey(""));
		arrayOfString[21] = decodeChars(prepareKey(""));
		arrayOfString[22] = decodeChars(prepareKey(""));
		arrayOfString[23] = decodeChars(prepareKey(""));
		strings = arrayOfString;
	}

	/**
	 * Action codes handed to CharacteristicOperation and DescriptorOperation to choose between a
	 * read and a write.
	 */
	private static final int ACTION_READ = 0x00000001;
	private static final int ACTION_WRITE = 0x00000002;

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * True between adapter.startLeScan and the next stopScan; stopScan returns at once while it is
	 * false.
	 */
	private boolean scanning = false;
	/**
	 * Wrapper around the user's scan callback; replaced on every startScan and cleared and nulled
	 * by stopScan, after which onDeviceFound forwards nothing.
	 */
	private WDCallback scanCallback = null;

	WDCallback stateCallback = null;

	/**
	 * Pending ScanStopTask posted on the main handler, kept so stopScan can remove it when the
	 * scan ends early.
	 */
	private Runnable scanTimeoutTask = null;

	/**
	 * One GATT callback object passed to every connectGatt call, so all devices report through the
	 * same handler.
	 */
	GattCallbackHandler gattCallback = null;
	/**
	 * User callback per device, registered by connect and removed by disconnect; created on first
	 * use and guarded by synchronizing on the map itself.
	 */
	Map<BluetoothDevice, WDCallback> connectCallbacks;
	/**
	 * Notification callbacks keyed by the device address with the characteristic UUID appended, as
	 * built in setNotification; created on the first enable.
	 */
	Map<String, WDCallback> notifyCallbacks;
	/**
	 * A device counts as connected exactly when it has an entry here; isConnected, getGatt and
	 * ensureConnected all read it.
	 */
	Map<BluetoothDevice, BluetoothGatt> gatts;

	/**
	 * GATT operations, finished or not; every loop over it here holds its monitor while scanning
	 * for unfinished work on a device.
	 */
	List<GattOperation> operations = new LinkedList<>();

	private static BluetoothLeManager instance = null;

	/**
	 * Private so the shared object only comes from getInstance; connectCallbacks and
	 * notifyCallbacks stay null until first needed.
	 */
	private BluetoothLeManager() {
		super();
		gattCallback = new GattCallbackHandler(this);
		gatts = new HashMap<>();
	}

	@Override
	protected BluetoothAdapter getAdapter()
			throws BluetoothException {
		// The adapter is looked up once and cached. The feature check against the package manager
		// runs only on that lookup. A null result leaves the cache empty, so the next call tries
		// again.
		if (bluetoothAdapter == null)
		{
			bluetoothAdapter = super.getAdapter();
			if ((bluetoothAdapter != null)&&!ApplicationRuntime2
					.getInstance()
					.getPackageManager()
					.hasSystemFeature(strings[4])) {
				throw new BluetoothException(MessageFormatter
											.formatMessage(strings[3],
														new String[]{}));
			}
		}
		return bluetoothAdapter;
	}

	/**
	 * Creates the manager on the first call and returns that same object afterwards.
	 */
	public static final BluetoothLeManager getInstance() {
		if (instance == null) {
			instance = new BluetoothLeManager();
		}
		return instance;
	}

	public final void setStateCallback(WDCallback2 callback) {
		// The previous wrapper is cleared before being replaced, so only one state callback is
		// held at a time.
		if(this.stateCallback!=null) {
			this.stateCallback.clear();
		}
		this.stateCallback = WDCallback.getCallback2(callback,-1);
	}

	private void onDeviceFound(final BluetoothDevice device,
														final int rssi) {
		// Copied to a local so the rest of the method uses one callback even if stopScan nulls the
		// field meanwhile.
		final WDCallback callback = this.scanCallback;
		if(callback!=null)
		{
			final WDObjet param1 = new WDBTLEPeripherique(device);
			final WDObjet param2=new WDEntier4(rssi);
			final WDObjet res=callback.execute(2,
																					new WDObjet[]{param1,
																												param2});
			// Only an explicit false from the callback ends the scan. A true or void result keeps
			// scanning, so a callback that returns nothing sees every device until the timeout.
			if((res!=null)&&!res.isVoid())
			{
				if(!res.getBoolean())
				{
					this.stopScan();
				}
			}
		}
	}

	public final boolean isConnected(BluetoothDevice device) {
		// Based only on the gatts map, not on the link state the system reports;
		// getConnectionState asks the system instead.
		return gatts!=null&&gatts.get(device)!=null;
	}
	public final synchronized void startScan(int timeOut,
															final WDCallback2 onResult)
			throws BluetoothException {
		boolean autorise = true;
		// On Android 6.0 and later the permission in strings[5] is requested first, and any
		// ApplicationException from that request is rethrown as a BluetoothException with code
		// 690010.
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
			try {
				ApplicationRuntime2.getInstance()
										.requestPermissions(new String[]{strings[5]});
			} catch (ApplicationException e) {
				throw new BluetoothException(690010,e.getMessage());
			}
			final int targetSdk = ApplicationRuntime2.getInstance().getApplicationInfo2(false).targetSdkVersion;
			// Apps targeting API 23 or higher also need the hardware layer enabled; otherwise the
			// scan is refused with an exception and never starts.
			if(targetSdk>=23){
				autorise = HardwareLayerManager
															.getInstance()
															.isEnabled();
				if(!autorise){
					throw new BluetoothException(MessageFormatter
												.formatMessage(strings[6],
															new String[]{}));
				}
			}
		}
		if (autorise) {

			// The timeout is in seconds and at least 1. For example, 0 or -5 become 1, so the stop
			// is posted 1000 ms later.
			if (timeOut < 1) {
				timeOut = 1;
			}

			// A running scan is stopped first, which removes its pending timeout and clears its
			// callback before the new one is stored.
			if (scanning) {
				this.stopScan();
			}

			if(scanCallback!=null) {
				scanCallback.clear();
			}
			scanCallback = WDCallback.getCallback2(onResult,-1);

			final BluetoothAdapter adapter = getAdapterChecked(true);

			// Registers this object as the LeScanCallback, so results arrive through onLeScan.
			adapter.startLeScan(this);

			scanning = true;

			scanTimeoutTask = new ScanStopTask(this);

			// The automatic stop runs on the main thread through ScanStopTask after the timeout,
			// converted from seconds to milliseconds.
			ThreadUtils
					.getMainHandler()
					.postDelayed(scanTimeoutTask, timeOut * 1000);
		}
	}

	public final synchronized void stopScan()
	{
		// Calling this with no active scan does nothing, including when a ScanStopTask runs after
		// the scan already ended.
		if (!scanning) {
			return;
		}

		// Removing the posted task keeps the stop meant for this scan from firing later into a
		// following scan.
		if (scanTimeoutTask != null) {
			ThreadUtils
					.getMainHandler()
					.removeCallbacks(scanTimeoutTask);
			scanTimeoutTask = null;
		}
		// Reports through DebugLog if the cached adapter is null; the test below still skips
		// stopLeScan in that case.
		DebugLog.assertNotNull(this.bluetoothAdapter, strings[22]);
		if (this.bluetoothAdapter != null) {
			this.bluetoothAdapter.stopLeScan(this);
		}
		scanning = false;

		// Once the callback is cleared and dropped, any scan results still delivered are ignored
		// by onDeviceFound.
		if (this.scanCallback != null) {
			this.scanCallback.clear();
			this.scanCallback = null;
		}
	}

	final BluetoothGatt getGatt(BluetoothDevice device) {
		return gatts!=null?gatts.get(device):null;
	}

	/**
	 * Enabling stores the callback under address plus UUID and turns notifications on locally with
	 * setCharacteristicNotification. When the characteristic has the descriptor named by
	 * NOTIFICATION_DESCRIPTOR_UUID, it also writes ENABLE_NOTIFICATION_VALUE to that descriptor.
	 * Disabling removes and clears the stored callback and turns the local switch off without
	 * writing any descriptor.
	 */
	public final void setNotification(final WDBTLECaracteristique characteristique,
																								final boolean enabled,
																								final WDCallback2 onResult)
			throws BluetoothException
	{
		final BluetoothGattCharacteristic c = characteristique.getCharacteristic();
		final BluetoothDevice device= characteristique.getDevice();
		if(device==null)
		{
			WDErreurManager.raiseError(MessageFormatter
									.formatMessage(strings[2],
												new String[]{}));
		}
		final BluetoothGatt gatt = gatts.get(device);
		if (gatt != null) {
			// Example: address AA:BB:CC:DD:EE:FF and UUID u give the key AA:BB:CC:DD:EE:FF
			// immediately followed by u's text, with no separator.
			final String sKey = device.getAddress()+c.getUuid();
			if(enabled)
			{
				final WDCallback callback = WDCallback.getCallback2(onResult,-1);
				if(notifyCallbacks==null)
				{
					notifyCallbacks = new HashMap<>();
				}
				// A second enable for the same characteristic replaces the stored callback under
				// the same key.
				notifyCallbacks.put(sKey,callback);
				gatt.setCharacteristicNotification(c,true);

				final BluetoothGattDescriptor descriptor = c.getDescriptor(UUID.fromString(NOTIFICATION_DESCRIPTOR_UUID));
				// Without that descriptor only the local switch is set and nothing is written to
				// the peripheral.
				if(descriptor!=null)
				{
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(descriptor);
				}
			}else {
				final Map<String,WDCallback> hMap = notifyCallbacks;
				if(hMap!=null)
				{
					final WDCallback cb = hMap.remove(sKey);
					if(cb!=null)
					{
						cb.clear();
					}
				}
				gatt.setCharacteristicNotification(c,false);
			}
		}else {
			// A device with no entry in gatts is treated as not connected.
			throw new BluetoothException(MessageFormatter
										.formatMessage(strings[1],
													new String[]{}));
		}
	}


	/**
	 * Maps a GATT status code to a message from strings. Any status not listed, including
	 * GATT_SUCCESS, gives an empty string.
	 */
	private final String getErrorMessage(final int error) {
		String sError = "";
		switch (error) {
			case BluetoothGatt.GATT_INVALID_OFFSET: {
				sError = strings[18];
				break;
			}
			case BluetoothGatt.GATT_READ_NOT_PERMITTED: {
				sError = strings[16];
				break;
			}
			case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: {
				sError = strings[19];
				break;
			}
			case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: {
				sError = strings[14];
				break;
			}
			case 6: {
				sError = strings[20];
				break;
			}
			case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: {
				sError = strings[17];
				break;
			}
			case BluetoothGatt.GATT_FAILURE: {
				sError = strings[13];
				break;
			}
			case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: {
				sError = strings[12];
				break;
			}
			case 143:{
				sError = strings[15];
				break;
			}
			default: {
				sError = "";
				break;
			}
		}
		return sError;
	}

	/**
	 * Synchronized on the manager, so the read and write calls of this class run one at a time.
	 * ensureConnected additionally rejects the call while the same device has an unfinished
	 * operation.
	 */
	public final synchronized byte[] readCharacteristic(final WDBTLECaracteristique characteristique)
			throws BluetoothException {

		final BluetoothDevice device= characteristique.getDevice();
		ensureConnected(device);

		final CharacteristicOperation operation =
				new CharacteristicOperation(this,device,
																			characteristique.getCharacteristic(), BluetoothLeManager.ACTION_READ);
		try {
			operation.execute();
		} catch (Exception e) {
			// A BluetoothException from the operation is rethrown unchanged, and any other
			// exception is wrapped keeping only its message.
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException) e;
			}
			throw new BluetoothException(e.getMessage());
		}
		return operation.getResult();
	}

	public final synchronized byte[] writeCharacteristic(final WDBTLECaracteristique characteristique,
																											final byte[] data)
			throws BluetoothException
	{
		final BluetoothDevice device= characteristique.getDevice();
		ensureConnected(device);

		final BluetoothGattCharacteristic c = characteristique.getCharacteristic();
		// The data is stored on the characteristic object before the operation starts, so the
		// write sends whatever value the object holds at that point.
		c.setValue(data);

		final CharacteristicOperation operation = new CharacteristicOperation(this,device,
																																						c,
																																						ACTION_WRITE);
		try {
			operation.execute();
		} catch (Exception e) {
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException) e;
			}
			throw new BluetoothException(e.getMessage());
		}
		return operation.getResult();
	}

	/**
	 * Precondition shared by the read and write calls: the device is present, it has an entry in
	 * gatts, and no unfinished operation of any type exists for it in the list.
	 */
	private final void ensureConnected(BluetoothDevice device)
			throws BluetoothException {
		if(device==null){
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[2],new String[0]));
		}
		if (gatts.get(device)==null) {
			throw new BluetoothException(MessageFormatter
					.formatMessage(strings[1],new String[0]));

		}
		synchronized (operations) {
			if (operations!=null&& !operations.isEmpty()) {
				for (GattOperation op : operations) {
					if (!op.isFinished()&&op
							.getDevice().equals(device)) {
						throw new BluetoothException(
																MessageFormatter
																	.formatMessage(strings[0],
																				new String[]{}));
					}
				}
			}
		}
	}

	/**
	 * Same flow as writeCharacteristic but for a descriptor; the operation's result is not
	 * returned.
	 */
	public final synchronized void writeDescriptor(final WDBTLEDescripteur descr,
																									byte[] data)
			throws BluetoothException
	{
		final BluetoothDevice device= descr.getDevice();
		ensureConnected(device);

		final BluetoothGattDescriptor d = descr.getDescriptor();
		d.setValue(data);

		final DescriptorOperation operation = new DescriptorOperation(this,device,
																																d,
																																ACTION_WRITE);
		try {
			operation.execute();
		} catch (Exception e) {
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException) e;
			}
			throw new BluetoothException(e.getMessage());
		}
	}

	public final synchronized byte[] readDescriptor(final WDBTLEDescripteur descr)
			throws BluetoothException {
		final BluetoothDevice device= descr.getDevice();
		ensureConnected(device);
		final DescriptorOperation operation = new DescriptorOperation(this,device,
				descr.getDescriptor(),
				ACTION_READ);
		try {
			operation.execute();
		} catch (Exception e) {
			if(e instanceof BluetoothException)
			{
				throw (BluetoothException) e;
			}
			throw new BluetoothException(e.getMessage());
		}
		return operation.getResult();
	}

	/**
	 * Connects through a GattConnectTask with the given delay. A device that is already connected
	 * is skipped without error. A second request while an unfinished connect task exists for the
	 * same device throws.
	 */
	public final void connectPeripheral(final WDBTLEPeripherique peripherique,
																				final int iDelai)
			throws BluetoothException {
		
		final BluetoothDevice device = peripherique.getDevice();
		if(device==null){
			WDErreurManager.raiseError(MessageFormatter.formatMessage(strings[11],new String[0]));
		}

		if(!isConnected(device)){

			// On commence déjà par vérifier que la connexion à ce périphérique n'est pas en
			// cours de création ...
			synchronized (operations){
				if (operations!=null&& !operations.isEmpty()) {
					for (GattOperation op : operations) {
						if((op instanceof GattConnectTask)) {
							if (!op.isFinished()&&op
									.getDevice().equals(device)) {
								throw new BluetoothException(
										MessageFormatter
												.formatMessage(strings[9],
														new String[]{}));
							}
						}
					}
				}
			}

			final GattConnectTask operation = new GattConnectTask(this,device);

			try {
				operation.connect(2,"",iDelai);
			} catch (Exception e) {
				if(e instanceof BluetoothException)
				{
					throw (BluetoothException) e;
				}
				// Failures that are not BluetoothException are reported as the strings[10]
				// message, then strings[8], then the original exception message appended.
				throw new BluetoothException(MessageFormatter
																				.formatMessage(strings[10],
																						new String[]{})+strings[8]+e.getMessage());
			}
		}
	}

	/**
	 * Accepts either a peripheral object or a MAC address string. A string must pass
	 * checkBluetoothAddress, which needs colon-separated upper-case hex pairs, before
	 * getRemoteDevice is called.
	 */
	public final void connect(final WDObjet connexionOuAdresseMAC,
														final WDCallback2 onResult)
			throws BluetoothException {

		BluetoothDevice device = null;

		// Récupération du périphérique ciblé
		final WDBTLEPeripherique peripherique = connexionOuAdresseMAC.checkType(WDBTLEPeripherique.class);
		if (peripherique == null) {
			// Si on nous a transmis une adresse MAC, alors la vérifie
			String sMAC = connexionOuAdresseMAC
					.getString();
			if (!BluetoothAdapter.checkBluetoothAddress(sMAC)) {
				WDErreurManager.raiseError(MessageFormatter
										.formatMessage(strings[23],
													new String[]{}));
			}
			device = getAdapterChecked(false).getRemoteDevice(sMAC);
		}else {
			device = peripherique.getDevice();
		}

		if(device==null){
			WDErreurManager.raiseError(MessageFormatter
									.formatMessage(strings[11],
												new String[]{}));
		}

		// Replaces any earlier callback for the device; it stays registered until disconnect
		// removes it.
		final WDCallback connectCallback = WDCallback.getCallback2(onResult,-1);

		if(connectCallbacks==null) {
			connectCallbacks = new HashMap<>();
		}
		synchronized (connectCallbacks) {
			connectCallbacks.put(device,connectCallback);
		}

		// autoConnect is true, so the system may complete the connection later, once the device
		// becomes available; results reach gattCallback.
		device.connectGatt(ApplicationRuntime2.getInstance().getContext(),true,gattCallback);
	}

	/**
	 * Returns early for a missing device or one without an entry in gatts. The gatt entry is
	 * removed before disconnect is called, so isConnected already reports false while the link
	 * closes.
	 */
	public final void disconnect(WDBTLEPeripherique peripheral) {
		final BluetoothDevice device = peripheral.getDevice();
		if(device==null||!isConnected(device)){return;}
		// On commence par déconnecter les opérations en attente ...
		synchronized (operations){
			if (operations!=null&& !operations.isEmpty()) {
				for (GattOperation op : operations) {
					if(op instanceof GattConnectTask) {
						if (!op.isFinished()&&op
								.getDevice().equals(device)) {
							op.abort(new BluetoothException(
										MessageFormatter
													.formatMessage(strings[7],
																new String[]{})));
						}
					}
				}
			}
		}
		// Supression de la callback de connection
		if(connectCallbacks!=null)
		{
			synchronized (connectCallbacks) {
				final WDCallback callback = connectCallbacks.remove(device);
				if(callback!=null)
				{
					callback.clear();
				}
			}
		}
		// Déconnection physique
		final BluetoothGatt gatt = getGatt(device);
		if (gatt != null) {
			gatts.remove(device);
			gatt.disconnect();
		}
	}

	/**
	 * Returns 1 when the system BluetoothManager reports GATT STATE_CONNECTED for the device and 2
	 * otherwise, including when the device is null or the service is unavailable.
	 */
	public final int getConnectionState(WDBTLEPeripherique peripherique) {
		int iState = 2;
		BluetoothDevice device = peripherique.getDevice();
		if(device!=null)
		{
			BluetoothManager manager = ApplicationRuntime2.getInstance().getContext().getSystemService(BluetoothManager.class);
			if(manager!=null)
			{
				iState = manager.getConnectionState(device,BluetoothGatt.GATT);
				iState = iState==BluetoothGatt.STATE_CONNECTED?1:2;
			}
		}
		return iState;
	}
	/**
	 * Passes the value of getState to the callback as a single integer, or -1 if getState throws.
	 */
	public final void reportRssi(final WDCallback2 onResult)
	{
		int iValue = -1;
		try {
			iValue = getState();
		} catch (BluetoothException e) {}

		WDCallback.executeCallback(onResult,1,2,new WDObjet[]{new WDEntier4(iValue)});
	}

	/**
	 * The scan record bytes are ignored; only the device and signal strength go on to
	 * onDeviceFound.
	 */
	@Override
	public void onLeScan(BluetoothDevice device,
											 int rssi,
											 byte[] scanRecord) {
		this.onDeviceFound(device,
											rssi);
	}

	/**
	 * After the base class work, aborts every operation in the list, finished or not, then closes
	 * each stored gatt.
	 */
	@Override
	public void stopListening() {
		super.stopListening();
		synchronized (operations){
			for (GattOperation operation : operations) {
				operation.abort(new BluetoothException(MessageFormatter.formatMessage(strings[7],
						new String[]{})));
			}
		}
		if(this.gatts!=null&&!this.gatts.isEmpty())
		{
			for (BluetoothGatt gatt : this.gatts.values()) {
				gatt.close();
			}
		}
	}

	/**
	 * Initialized after the static block above, because static initializers run in textual order;
	 * setNotification looks up the descriptor with it.
	 */
	public static final String NOTIFICATION_DESCRIPTOR_UUID=decodeChars(prepareKey(""));

	// Déchiffrement des chaînes : XOR avec une clé de 5 caractères
	private static String decodeChars(final char[] chars) {
		// Each character is XORed with key[i % 5], so the key repeats every five positions; index
		// 7, for example, uses key[2]. The array is changed in place and the resulting string is
		// interned.
		final int[] key={
				0x00000077,
				0x00000030,
				0x00000011,
				0x00000020,
				0x00000001
		};
		int value;
		for (int i = 0, l = chars.length; l > i; ++i) {
			final char c1 = chars[i];
			switch(i%5)
			{
				case 0:{
					value=key[0];
					break;
				}
				case 1:{
					value=key[1];
					break;
				}
				case 2:{
					value=key[2];
					break;
				}
				case 3:{
					value=key[3];
					break;
				}
				default:{
					value=key[4];
					break;
				}
			}
			chars[i] = (char) (c1 ^ value);
		}
		return new String(chars).intern();
	}

	private static char[] prepareKey(String key) {
		// A one-character input has its low bit flipped before decodeChars sees it; any other
		// length passes through unchanged.
		char[] res = key.toCharArray();
		if (res.length == 1) {
			res[0] ^= 0x00000001;
		}
		return res;
	}

	/**
	 * Delegates to startListening in the base class and returns its result.
	 */
	public final int setBluetoothStateCallback(WDCallback2 callback)
			throws BluetoothException {
		return startListening(callback);
	}

	/**
	 * Gives callers in this package access to the private getErrorMessage mapping.
	 */
	final String getGattErrorMessage(final int error) {
		return getErrorMessage(error);
	}
}
