/*
 * Presents one GATT service of a Bluetooth LE device as a runtime object: it keeps the device and
 * the BluetoothGattService, answers the UUID and characteristic properties, and refuses changes to
 * them. Characteristics are looked up by UUID text through the Android service and wrapped in
 * WDBTLECaracteristique objects bound to the same device. The characteristic property is a
 * BluetoothServiceWrapper created on first read and kept until release. The public no-argument
 * constructor leaves the object empty until setValeur assigns another service.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.api.WDAPIBluetoothLE;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@WDComponentName(name = "btleService")
@WDAPIClass(api = WDAPIBluetoothLE.class)
public class WDBTLEService extends BluetoothDeviceObject {
	/**
	 * By use: entry 0 is formatted when no GATT service is attached, 1 when a characteristic is
	 * not found (with the UUID), 2 when a property is set (with its name), and 3 is the type-name
	 * label.
	 */
	static private final String[] STRINGS = new String[]{decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey(""))};

	/**
	 * Liste des propriétés du type WDBTLEService
	 */
	public static final EWDPropriete[] PROPERTIES = new EWDPropriete[]{EWDPropriete.PROP_UUID, EWDPropriete.PROP_CARACTERISTIQUE};
	/**
	 * Device the service belongs to; every characteristic created here is bound to it.
	 */
	BluetoothDevice private_device=null;
	private BluetoothGattService mBluetoothGattService = null;
	private BluetoothServiceWrapper mWrapper = null;

	@Override
	public EWDPropriete[] getProperties() {
		return PROPERTIES;
	}

	public WDBTLEService() {
		super();
	}

	WDBTLEService(BluetoothDevice p_device,BluetoothGattService pGattService) {
		super();
		private_device = p_device;
		mBluetoothGattService = pGattService;
	}

	@Override
	public void setValeur(WDObjet p_valeur) {
		// When the value is another service, its GATT service and device references are assigned
		// here; any other value goes to the parent.
		WDBTLEService service=p_valeur.checkType(WDBTLEService.class);
		if (service!=null) {
			mBluetoothGattService = service.mBluetoothGattService;
			private_device=service.private_device;
		} else {
			super.setValeur(p_valeur);
		}
	}

	@Override
	public void razVariable() {
		mBluetoothGattService = null;
	}

	@Override
	public WDObjet getProp(EWDPropriete p_nIdentifiant) {
		switch (p_nIdentifiant) {
			case PROP_UUID:
				// Renvoie le UUID du service
				return WDObjectFactory.createChaine(getUuidString());
			case PROP_CARACTERISTIQUE:
				// Gestion des caractéristiques du service
				return getWrapper();
		}
		return super.getProp(p_nIdentifiant);
	}

	/**
	 * Renvoies UUId du service
	 *
	 * @return UUID du service au format chaine
	 */
	private String getUuidString() {
		// An empty string when no service is attached, so PROP_UUID and getValeur still answer on
		// an empty object.
		return mBluetoothGattService != null ? mBluetoothGattService.getUuid().toString() : ""; //$NON-NLS-1$
	}

	/**
	 * Renvoies le wrapper de toutes les caractéristiques du service
	 */
	private WDObjet getWrapper() {
		// Created once and reused by later reads of the property, so all callers share one
		// wrapper.
		if (mWrapper == null) {
			mWrapper = new BluetoothServiceWrapper(this);
		}
		return mWrapper;
	}

	@Override
	protected void setPropString(EWDPropriete p_nIdentifiant, String p_sValeur) {
		switch (p_nIdentifiant) {
			// setPropString blocks only UUID, while setProp also blocks the characteristic
			// property; other properties reach the parent.
			case PROP_UUID:
				// On ne peut modifier le UUID pour les services
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[2],p_nIdentifiant.getNom()));
				break;
			default:
				super.setPropString(p_nIdentifiant, p_sValeur);
		}
	}

	@Override
	public void setProp(EWDPropriete p_nIdentifiant, WDObjet p_valeur) {
		switch (p_nIdentifiant) {
			case PROP_UUID:
			case PROP_CARACTERISTIQUE:
				// On ne peut modifier ni le UUID ni les caractéristiques pour les services
				WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[2],p_nIdentifiant.getNom()));
				break;
			default:
				super.setProp(p_nIdentifiant, p_valeur);
		}
	}

	@Override
	public void release() {
		mBluetoothGattService = null;
		// The wrapper is released before the reference is dropped, so a later read builds a new
		// one instead of reusing a released one.
		if (mWrapper != null) {
			mWrapper.release();
			mWrapper = null;
		}
		private_device=null;
	}

	@Override
	BluetoothDevice getDevice() {
		return private_device;
	}

	@Override
	public WDObjet getValeur() {
		// Evaluating the object yields its UUID text, or an empty string when no service is
		// attached.
		return WDObjectFactory.createChaine(getUuidString());
	}

	@Override
	public WDObjet getClone() {
		// The clone shares the device and GATT service but not the wrapper, which it creates on
		// its own first read.
		return new WDBTLEService(private_device,mBluetoothGattService);
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	/**
	 * A malformed UUID gives an empty list instead of an error; otherwise every characteristic
	 * with an equal UUID is returned, since a service may hold several.
	 */
	public final List<WDBTLECaracteristique> findCharacteristics(String p_uuid) {
		UUID uuid = null;
		try {
			// UUID.fromString throws IllegalArgumentException on malformed text such as "abc"; the
			// catch leaves uuid null.
			uuid = UUID.fromString(p_uuid);
		} catch (IllegalArgumentException e) {
			// Gestion par null
		}
		List<WDBTLECaracteristique> caracteristiques = new LinkedList<>();
		if (uuid != null) {
			for (BluetoothGattCharacteristic bluetoothGattCharacteristic : getCharacteristics()) {
				if (bluetoothGattCharacteristic.getUuid().equals(uuid)) {
					caracteristiques.add(new WDBTLECaracteristique(private_device,bluetoothGattCharacteristic));
				}
			}
		}
		return caracteristiques;
	}

	/**
	 * Fonction utilisée pour récupérer une caractéristique spécifique du service.
	 *
	 * @param p_uuid UUID de la caractéristique recherchée.
	 * @return la caractéristique demandé.
	 * @throws BluetoothException Si la caractéristique est introuvable.
	 */
	public final WDBTLECaracteristique getCharacteristicByUuid(String p_uuid) throws BluetoothException {

		if (mBluetoothGattService == null) {
			// Aucun service GATT associé
			WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[0]));
		}

		UUID uuid = null;
		try {
			uuid = UUID.fromString(p_uuid);
		} catch (IllegalArgumentException e) {
			// Gestion par null
		}
		// A malformed UUID and an unknown characteristic both end in the same BluetoothException
		// naming the requested text.
		if (uuid != null) {
			BluetoothGattCharacteristic bluetoothGattCharacteristic = mBluetoothGattService.getCharacteristic(uuid);
			if (bluetoothGattCharacteristic != null) {
				return new WDBTLECaracteristique(private_device,bluetoothGattCharacteristic);
			}
		}
		throw new BluetoothException(MessageFormatter.formatMessage(STRINGS[1], p_uuid));
	}

	/**
	 * Renvoies la liste des caractéristiques du service.
	 *
	 * @return la liste des caractéristiques du service.
	 */
	@SuppressWarnings("null")
	final List<BluetoothGattCharacteristic> getCharacteristics() {
		if (mBluetoothGattService == null) {
			// Aucun service GATT associé
			WDErreurManager.raiseError(MessageFormatter.formatMessage(STRINGS[0]));
		}
		return mBluetoothGattService.getCharacteristics();
	}

	@Override
	protected int getTypeId() {
		// Fixed type identifier of this class for the runtime.
		return 2035;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatLabel(STRINGS[3]);
	}

	private static String decodeChars(char[] chars) {
		int i, max = chars.length;
		for (i = 0; i < max; i++) {
			chars[i] ^= (i % 5 == 0 ? 110 : ((i % 5) == 1 ? 3 : ((i % 5) == 2 ? 76 : ((i % 5) == 3 ? 79 : 106))));
		}
		return (new String(chars)).intern();
	}

	private static char[] prepareKey(String key) {
		char[] keys = key.toCharArray();
		if (keys.length == 1) {
			keys[0] ^= 106;
		}
		return keys;
	}

	/**
	 * This alias and getCaracteristique only delegate to the English-named methods above.
	 */
	public final List<WDBTLECaracteristique> getCaracteristiques(String p_uuid) {
		return findCharacteristics(p_uuid);
	}

	public final WDBTLECaracteristique getCaracteristique(String p_uuid) throws BluetoothException {
		return getCharacteristicByUuid(p_uuid);
	}
}
