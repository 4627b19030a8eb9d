/*
 * Static entry points for Bluetooth LE: state, scanning, connection, reading and writing of
 * characteristics and descriptors, and navigation from peripheral to services to characteristics
 * to descriptors. Nearly every public method follows one pattern: open a WDContexte whose name
 * comes from encodedStrings and that declares JELLY_BEAN_MR2 as the minimum version, check the
 * argument's type with requireType, delegate to the BluetoothLeManager singleton or to the typed
 * object, and close the context in finally. Where BluetoothException is caught, it is reported
 * through WDErreurManager.signalerErreur and a fallback value is returned instead of propagating.
 */
package fr.pcsoft.wdjava.api;

import static fr.pcsoft.wdjava.core.version.AndroidVersion.JELLY_BEAN_MR2;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothDeviceObject;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeManager;
import fr.pcsoft.wdjava.net.bluetooth.CaracteristiqueFactory;
import fr.pcsoft.wdjava.net.bluetooth.ServiceFactory;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLECaracteristique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEDescripteur;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEService;

import java.util.List;

public class WDAPIBluetoothLE {

	/**
	 * Context names and message keys used by the methods below, looked up by fixed index; every
	 * method reads it, so the static initializer must have filled it first.
	 */
	static private final String[] encodedStrings;

	static {
		// Each entry passes a literal through toXorChars and then decode, so index order here
		// fixes which name or key each method gets; inserting or reordering an entry shifts every
		// index used below.
		encodedStrings = new String[] {
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")) };
	}

	/**
	 * Rewrites the array in place, XORing each char with one of five keys chosen by position
	 * modulo 5, so positions 0, 5, 10 share a key, positions 1, 6, 11 the next, and so on; the
	 * caller's array is changed, not copied.
	 */
	private static final String decode(final char[] pEncoded) {
		final int length = pEncoded.length;
		for (int i = 0; length > i; i++) {
			final char c = pEncoded[i];
			switch (i % 5) {
			case 0:
				pEncoded[i] = (char) (c ^ 0x3F);
				break;
			case 1:
				pEncoded[i] = (char) (c ^ 0x69);
				break;
			case 2:
				pEncoded[i] = (char) (c ^ 0x4F);
				break;
			case 3:
				pEncoded[i] = (char) (c ^ 0x2C);
				break;
			default:
				pEncoded[i] = (char) (c ^ 0x75);
				break;
			}
		}

		// Interning makes equal decoded strings share one instance.
		return new String(pEncoded).intern();
	}

	/**
	 * Returns the source's chars as a new array; only a one-character source is altered before
	 * decode, and any other length passes through unchanged.
	 */
	private static final char[] toXorChars(final String pSource) {
		final char[] lChars = pSource.toCharArray();
		// For a one-char source the char is XORed with 0x75 here and then with 0x3F by decode,
		// since index 0 uses the first key.
		if (lChars.length == 1) {
			lChars[0] ^= 0x75;
		}
		return lChars;
	}

	/**
	 * Returns the adapter state from the manager, or -1 after reporting the error if the manager
	 * throws BluetoothException.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDEntier4 btleEtat() {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[14], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			return new WDEntier4(BluetoothLeManager.getInstance().getState());
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDEntier4(-1);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Hands the error callback to reportRssi on the manager; there is no catch here, so any
	 * exception leaves after the context is closed.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleInitialise(final WDCallback2 pErreurCallback) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[22], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().reportRssi(pErreurCallback);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * No catch block: an exception from requireType or getServices propagates once finally has
	 * closed the context.
	 */
	public static final WDObjet btleRecupereTousServices(final WDObjet pElement, final String pUUID) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[16], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			// getServices takes the UUID filter and -1 as its second argument; the resulting list
			// is wrapped element by element through ServiceFactory.
			final List<WDBTLEService> lServices = requireType(pElement, 1, WDBTLEPeripherique.class,
					MessageFormatter.getLibelle(encodedStrings[3], new String[0])).getServices(pUUID, -1);
			return new WDTableauSimple(lServices, new ServiceFactory());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Returns the single matching service, or an empty WDBTLEService after reporting a
	 * BluetoothException.
	 */
	public static final WDObjet btleRecupereUnService(final WDObjet pElement, final String pUUID) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[19], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			return requireType(pElement, 1, WDBTLEPeripherique.class,
					MessageFormatter.getLibelle(encodedStrings[3], new String[0])).getService(pUUID);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBTLEService();
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Same shape as the service listing, one level down: characteristics of a service wrapped
	 * through CaracteristiqueFactory, with no BluetoothException handling.
	 */
	public static final WDObjet btleRecupereToutesCaracteristiques(final WDObjet pService, final String pUUID) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[21], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			return new WDTableauSimple(
					requireType(pService, 1, WDBTLEService.class,
							MessageFormatter.getLibelle(encodedStrings[12], new String[0])).getCaracteristiques(pUUID),
					new CaracteristiqueFactory());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Returns one characteristic of the service, or an empty WDBTLECaracteristique when lookup
	 * throws.
	 */
	public static final WDObjet btleRecupereUneCaracteristique(final WDObjet pService, final String pUUID) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[11], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			return requireType(pService, 1, WDBTLEService.class,
					MessageFormatter.getLibelle(encodedStrings[12], new String[0])).getCaracteristique(pUUID);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBTLECaracteristique();
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Returns one descriptor of the characteristic, or an empty WDBTLEDescripteur when lookup
	 * throws.
	 */
	public static final WDObjet btleRecupereUnDescripteur(final WDObjet pCaracteristique, final String pUUID) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[5], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			return requireType(pCaracteristique, 1, WDBTLECaracteristique.class,
					MessageFormatter.getLibelle(encodedStrings[1], new String[0])).getDescripteur(pUUID);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBTLEDescripteur();
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Without a callback, this overload turns value-change notification off by passing false and a
	 * null callback.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(final WDObjet pCaracteristique) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[0], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLECaracteristique lCar = requireType(pCaracteristique, 1, WDBTLECaracteristique.class,
					MessageFormatter.getLibelle(encodedStrings[1], new String[0]));
			BluetoothLeManager.getInstance().setNotification(lCar, false, null);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Turns notification on and registers the callback that setNotification will hold for value
	 * changes.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(final WDObjet pCaracteristique,
			final WDCallback2 pChangementCallback) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[0], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLECaracteristique lCar = requireType(pCaracteristique, 1, WDBTLECaracteristique.class,
					MessageFormatter.getLibelle(encodedStrings[1], new String[0]));
			BluetoothLeManager.getInstance().setNotification(lCar, true, pChangementCallback);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Reads the characteristic through the manager and wraps the bytes; on error returns an empty
	 * buffer, which callers cannot tell apart from an empty value without checking the error
	 * state.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBuffer btleCaracteristiqueLitValeur(final WDObjet pCaracteristique) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[18], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLECaracteristique lCar = requireType(pCaracteristique, 1, WDBTLECaracteristique.class,
					MessageFormatter.getLibelle(encodedStrings[1], new String[0]));
			return new WDBuffer(BluetoothLeManager.getInstance().readCharacteristic(lCar));
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBuffer();
		} finally {
			lContexte.close();
		}
	}

	/**
	 * The data argument is converted with getDonneeBinaire before writing; true means
	 * writeCharacteristic returned without throwing, false that a BluetoothException was reported.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBooleen btleCaracteristiqueEcritValeur(final WDObjet pCaracteristique,
			final WDObjet pDonnees) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[8], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLECaracteristique lCar = requireType(pCaracteristique, 1, WDBTLECaracteristique.class,
					MessageFormatter.getLibelle(encodedStrings[1], new String[0]));
			BluetoothLeManager.getInstance().writeCharacteristic(lCar, pDonnees.getDonneeBinaire());
			return new WDBooleen(true);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Descriptor counterpart of the characteristic write, with the same true or false result rule.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBooleen btleDescripteurEcritValeur(final WDObjet pDescripteur, final WDObjet pDonnees) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[15], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLEDescripteur lD = requireType(pDescripteur, 1, WDBTLEDescripteur.class,
					MessageFormatter.getLibelle(encodedStrings[6], new String[0]));
			BluetoothLeManager.getInstance().writeDescriptor(lD, pDonnees.getDonneeBinaire());
			return new WDBooleen(true);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Reads a descriptor, returning an empty buffer after reporting a BluetoothException.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBuffer btleDescripteurLitValeur(final WDObjet pDescripteur) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[7], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLEDescripteur lIndicator = requireType(pDescripteur, 1, WDBTLEDescripteur.class,
					MessageFormatter.getLibelle(encodedStrings[6], new String[0]));
			return new WDBuffer(BluetoothLeManager.getInstance().readDescriptor(lIndicator));
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBuffer();
		} finally {
			lContexte.close();
		}
	}

	/**
	 * The second parameter is declared as a callback but may hold a number, so its runtime type
	 * chooses between a delay-based connect and a callback-based connect.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(final WDObjet pElement, final WDCallback2 pDelaiNotificationCnxEnMS) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[17], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			// A numeric second parameter is the connection delay, otherwise it is a callback
			if (pDelaiNotificationCnxEnMS instanceof WDObjet
					&& ((WDObjet) pDelaiNotificationCnxEnMS).checkType(NumericValue.class) != null) {
				final WDBTLEPeripherique lPeripherique = requireType(pElement, 1, WDBTLEPeripherique.class,
						MessageFormatter.getLibelle(encodedStrings[3], new String[0]));
				BluetoothLeManager.getInstance().connectPeripheral(lPeripherique,
						ValueConverter.toIntWithUnit((WDObjet) pDelaiNotificationCnxEnMS, TimeUnit2.MILLISECOND));
			} else {
				// Callback branch: pElement is passed unchecked to connect, which does its own
				// handling of the element.
				BluetoothLeManager.getInstance().connect(pElement, pDelaiNotificationCnxEnMS);
			}
			// True only means the chosen connect call returned without a BluetoothException.
			return new WDBooleen(true);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
			return new WDBooleen(false);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Passes 5000 as a WDEntier4, which the two-argument overload sends down the delay branch
	 * whenever its checkType reports a numeric value.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(final WDObjet pElement) {
		return btleConnecte(pElement, new WDEntier4(5000));
	}

	/**
	 * Disconnects a type-checked peripheral; BluetoothException is not caught here.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleDeconnecte(final WDObjet pElement) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[4], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLEPeripherique lP = requireType(pElement, 1, WDBTLEPeripherique.class,
					MessageFormatter.getLibelle(encodedStrings[3], new String[0]));
			BluetoothLeManager.getInstance().disconnect(lP);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Registers the connection-state callback on the manager; a later call presumably replaces it,
	 * as setStateCallback takes one callback.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleEtatConnexion(final WDCallback2 pCallback) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[13], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().setStateCallback(pCallback);
		} finally {
			lContexte.close();
		}
	}

	/**
	 * The argument decides the behaviour: a peripheral returns its current connection state,
	 * anything else is registered as the state callback.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static WDObjet btleEtatConnexion(final WDObjet pPeripherique) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[13], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			final WDBTLEPeripherique lPeriph = pPeripherique.checkType(WDBTLEPeripherique.class);
			// Non-peripheral case: after registering, a WDVoid carrying the message for this
			// function's key is returned, so the caller gets no state value.
			if (lPeriph == null) {
				BluetoothLeManager.getInstance().setStateCallback(pPeripherique);
				return new WDVoid(MessageFormatter.getMessage(encodedStrings[13]));
			}
			return new WDEntier4(BluetoothLeManager.getInstance().getConnectionState(lPeriph));
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Registers the adapter-state callback; failure is reported and nothing is returned.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleEtat(final WDCallback2 pEtatCallback) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[20], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().setBluetoothStateCallback(pEtatCallback);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Starts a scan for the given search time, converted to an int with TimeUnit2.SECOND as the
	 * unit, delivering results to the callback.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleListePeripherique(final WDCallback2 pCB, final WDObjet pTempsDeRecherche) {
		final WDContexte lContexte = WDContexteManager.openContexte(encodedStrings[2], true, false,
				JELLY_BEAN_MR2.getNumero());
		try {
			BluetoothLeManager.getInstance().startScan(ValueConverter.toIntWithUnit(pTempsDeRecherche, TimeUnit2.SECOND),
					pCB);
		} catch (BluetoothException e) {
			WDErreurManager.signalerErreur(lContexte, e.getMessage(), e.getCode());
		} finally {
			lContexte.close();
		}
	}

	/**
	 * Default search time is 10, converted with the SECOND unit by the overload above.
	 */
	@MinAndroidVersion(versionMini = JELLY_BEAN_MR2)
	public static void btleListePeripherique(final WDCallback2 pPeripheriqueCallback) {
		btleListePeripherique(pPeripheriqueCallback, new WDEntier4(10));
	}

	/*------------------------------- OUTILS ----------------------------------*/

	private static final <T extends BluetoothDeviceObject> T requireType(final WDObjet pElement,
			final int pNumParametre, final Class<T> pExpected, final String pExceptionMessage) {
		// Null input skips checkType and is treated like a wrong type.
		T rE = null;
		if (pElement != null) {
			rE = pElement.checkType(pExpected);
		}

		// The error carries two messages: the parameter number, and the received type name (an
		// empty string for null) together with the expected-type label.
		if (rE == null) {
			WDErreurManager.declencherErreur(
					new String[] { MessageFormatter.getMessage(encodedStrings[10], String.valueOf(pNumParametre)),
							MessageFormatter.getMessage(encodedStrings[9],
									pElement != null ? pElement.getNomType() : "", pExceptionMessage) });
		}
		// Returns the typed object; if declencherErreur returns normally after a mismatch, the
		// result is null.
		return rE;
	}
}
