/*
 * Holds a read-only snapshot of one detected beacon: the UUID, major and minor copied from the
 * library Beacon, its estimated distance, and a proximity class computed from that distance on
 * each read. Script code can read the five properties through getProp, but setProp raises an error
 * for every one of them. Values therefore change only through construction, through setValeur
 * copying another detection, or through razVariable.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;

@WDComponentName(DEFAULT_FLAG_MASK = "beaconInfoD\u00e9tection")
public class WDBeaconInfoDetection extends WDObjectBase {
	/**
	 * Proximity classes returned by getProximity, from nearest (0) to farthest (2).
	 */
	private static final int PROXIMITY_FAR = 2;
	private static final int PROXIMITY_NEAR = 1;
	private static final int PROXIMITY_IMMEDIATE = 0;
	/**
	 * Message texts: 0 for the read-only property error, 1 for the no-value error, 2 for the type
	 * name.
	 */
	private static final String[] texts = {
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare(""))
	};

	/**
	 * Constante contenant les propriétés connues pour une instance de la classe.
	 */
	public final static EWDPropriete[] properties = {
		EWDPropriete.PROP_UUID,
		EWDPropriete.PROP_MAJOR,
		EWDPropriete.PROP_MINOR,
		EWDPropriete.PROP_DISTANCE,
		EWDPropriete.PROP_PROXIMITE
	};
	/** The Constant CREATOR. */
	public final static ObjectCreator<WDBeaconInfoDetection> CREATOR = new BeaconInfoCreator();

	/** The uuid. */
	private String uuid = "";

	/** The major. */
	private int major = 0;

	/** The minor. */
	private int minor = 0;

	/** The distance. */
	private double distance = 0;

	/**
	 * Instantiates a new WD beacon info detection.
	 */
	public WDBeaconInfoDetection() {
	}

	/**
	 * Instantiates a new WD beacon info detection.
	 * 
	 * @param b
	 *        the b
	 */
	WDBeaconInfoDetection(Beacon b) {
		Identifier i = b.getId1();
		// Missing identifiers become an empty UUID and 0, the same values as a default-constructed
		// object.
		uuid = i != null ? i.toString() : "";
		i = b.getId2();
		major = i != null ? i.toInt() : 0;
		i = b.getId3();
		minor = i != null ? i.toInt() : 0;
		distance = b.getDistance();
	}

	private final String getUuid() {
		return uuid;
	}

	private final int getMajor() {
		return major;
	}

	private final int getMinor() {
		return minor;
	}

	/**
	 * Gets the distance.
	 * 
	 * @return the distance
	 */
	public final double getDistance() {
		return distance;
	}

	/**
	 * Gets the proximity.
	 * 
	 * @return the proximity
	 */
	private final int getProximity() {

		// Thresholds are inclusive: a distance of 0.5 gives 0, 2.0 gives 1, 3.0 still gives 1 and
		// 3.5 gives 2; a zero or negative distance counts as immediate.
		if (distance <= 0.5) {
			return PROXIMITY_IMMEDIATE;
		}
		else if (distance <= 3.0) {
			return PROXIMITY_NEAR;
		}
		else {
			return PROXIMITY_FAR;
		}
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return properties;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_UUID:
				return new WDChaine(getUuid());
			case PROP_MAJOR:
				return new WDEntier4(getMajor());
			case PROP_MINOR:
				return new WDEntier4(getMinor());
			case PROP_DISTANCE:
				return new WDReel(getDistance());
			case PROP_PROXIMITE:
				return new WDEntier4(getProximity());
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet wdValeur) {
		switch (propriete) {
			case PROP_UUID:
			case PROP_MAJOR:
			case PROP_MINOR:
			case PROP_DISTANCE:
			case PROP_PROXIMITE:
				// All five known properties are rejected with the property name in the message;
				// any other property goes to the base class.
				WDErreurManager.declencherErreur(MessageFormatter.formatError(texts[0], propriete.getNom()));
			break;
			default:
				super.setProp(propriete, wdValeur);
			break;
		}
	}

	@Override
	public WDObjet getClone() {
		return (WDBeaconInfoDetection) super.getClone();
	}

	@Override
	public WDObjet getValeur() {
		// A detection has no scalar value, so reading it raises an error and returns null.
		WDErreurManager.declencherErreur(MessageFormatter.formatError(texts[1], getNomType()));
		return null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(texts[2]);
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public void setValeur(WDObjet wdAutre) {
		WDBeaconInfoDetection info = wdAutre.checkType(WDBeaconInfoDetection.class);
		if (info != null) {
			uuid = info.uuid;
			major = info.major;
			minor = info.minor;
			// Proximity is not stored, so copying the distance is enough for the copy to report
			// the same proximity.
			distance = info.distance;
		}
		else {
			super.setValeur(wdAutre);
		}
	}

	@Override
	public void razVariable() {
		uuid = "";
		// Reset uses -1 for major and minor, whereas the constructors use 0.
		major = -1;
		minor = -1;
		distance = 0.0;
	}

	@Override
	public void release() {
		// Only the UUID string is dropped; the numeric fields keep their values.
		uuid = null;
	}

	@Override
	protected int getTypeCode() {
		return 2061;
	}

	/**
	 * Decodes an obfuscated string with a five-character XOR key.
	 */
	private static String decrypt(char[] chars) {
		int length = chars.length;
		// Same in-place positional XOR with five key values as in WDBeaconGroupe, followed by
		// interning.
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 17;
				break;
				case 1:
					key = 83;
				break;
				case 2:
					key = 42;
				break;
				case 3:
					key = 57;
				break;
				default:
					key = 84;
				break;
			}
			chars[index] = (char) (current ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'T';
		}
		return chars;
	}

}
