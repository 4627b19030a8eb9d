/*
 * Holds a beacon region filter as a script object: a UUID, optional major and minor numbers, and a
 * description, read and written through getProp and setProp. Construction from a BeaconRegion and
 * razVariable both use "" and -1 for absent values, and setValeur copies all four fields from
 * another group. createRegion is the only place the values are checked. It turns them into library
 * Identifiers and builds the BeaconRegion, throwing BeaconException for a bad UUID or an
 * out-of-range number.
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
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.UUID;

import org.altbeacon.beacon.Identifier;

@WDComponentName(DEFAULT_FLAG_MASK = "beaconGroupe")
public class WDBeaconGroupe extends WDObjectBase {
	/**
	 * Message texts used by the sites below: 0 and 1 for out-of-range minor and major, 2 for an
	 * empty UUID, 3 for an unparsable UUID, 4 for the type name and 5 for the no-value error.
	 */
	private final static String[] texts = {
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")),
		decrypt(prepare("")) };

	/**
	 * The constant CREATEUR qui sera utilisée pour créer les instances de la
	 * classe.
	 */
	public final static ObjectCreator<WDBeaconGroupe> CREATOR = new BeaconGroupCreator();
	public final static EWDPropriete[] properties = {
		EWDPropriete.PROP_UUID,
		EWDPropriete.PROP_MAJOR,
		EWDPropriete.PROP_MINOR,
		EWDPropriete.PROP_DESCRIPTION
	};

	/** The uuid. */
	private String uuid = "";

	/** The major. */
	private int major = -1;

	/** The minor. */
	private int minor = -1;

	/** The description. */
	private String description = "";

	/**
	 * Instantiates a new WDBeacon groupe.
	 */
	public WDBeaconGroupe() {
		super();
	}

	/**
	 * Instantiates a new WDBeacon groupe.
	 * 
	 * @param region
	 *        the région
	 */
	public WDBeaconGroupe(BeaconRegion region) {
		this();
		Identifier id1 = region.getId1();
		// A region without a first, second or third identifier maps to the same empty UUID or -1
		// used by a fresh group.
		uuid = id1 != null ? id1.toString() : "";
		Identifier id2 = region.getId2();
		major = id2 != null ? id2.toInt() : -1;
		Identifier id3 = region.getId3();
		minor = id3 != null ? id3.toInt() : -1;
		description = region.getDescription();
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

	private final String getDescription() {
		return description;
	}

	private void setUuid(String uuid) {
		this.uuid = uuid;
	}

	private void setMajor(int major) {
		this.major = major;
	}

	private void setMinor(int minor) {
		this.minor = minor;
	}

	private void setDescription(String description) {
		this.description = description;
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return properties;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Each call builds a new WD wrapper, so changing the returned object does not change this
		// group; other properties go to the base class.
		switch (propriete) {
			case PROP_UUID:
				return new WDChaine(getUuid());
			case PROP_MAJOR:
				return new WDEntier4(getMajor());
			case PROP_MINOR:
				return new WDEntier4(getMinor());
			case PROP_DESCRIPTION:
				return new WDChaine(getDescription());
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur) {
		// Only major and minor accept a raw int, and no range check happens here; a value such as
		// 70000 is stored and rejected later by createRegion.
		switch (propriete) {
			case PROP_MAJOR:
				setMajor(valeur);
			break;
			case PROP_MINOR:
				setMinor(valeur);
			break;
			default:
				super.setProp(propriete, valeur);
			break;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		// Only UUID and description accept a raw string, and the string is stored without parsing.
		switch (propriete) {
			case PROP_UUID:
				setUuid(valeur);
			break;
			case PROP_DESCRIPTION:
				setDescription(valeur);
			break;
			default:
				super.setProp(propriete, valeur);
			break;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet wdValeur) {
		switch (propriete) {
			case PROP_UUID:
				setUuid(wdValeur.getString());
			break;
			case PROP_MAJOR:
				setMajor(wdValeur.getInt());
			break;
			case PROP_MINOR:
				setMinor(wdValeur.getInt());
			break;
			case PROP_DESCRIPTION:
				setDescription(wdValeur.getString());
			break;
			default:
				super.setProp(propriete, wdValeur);
			break;
		}
	}

	@Override
	public WDObjet getClone() {
		return (WDBeaconGroupe) super.getClone();
	}

	@Override
	public WDObjet getValeur() {
		// A group has no scalar value, so reading it raises an error naming the type and yields
		// null, matching isEvaluable returning false.
		WDErreurManager.declencherErreur(MessageFormatter.formatError(texts[5], getNomType()));
		return null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(texts[4]);
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public void setValeur(WDObjet wdAutre) {
		WDBeaconGroupe groupe = wdAutre.checkType(WDBeaconGroupe.class);
		if (groupe != null) {
			uuid = groupe.uuid;
			major = groupe.major;
			minor = groupe.minor;
			description = groupe.description;
		}
		else {
			super.setValeur(wdAutre);
		}
	}

	@Override
	public void razVariable() {
		// Restores the same defaults as the no-argument constructor.
		uuid = "";
		major = -1;
		minor = -1;
		description = "";
	}

	@Override
	public void release() {
		uuid = null;
		description = null;
	}

	@Override
	protected int getTypeCode() {
		return 2060;
	}

	/**
	 * Create region.
	 * 
	 * @param refresque
	 *        the refresque
	 * @return the region
	 * @throws BeaconException
	 *         the wD beacon exception
	 */
	final BeaconRegion createRegion(String refresque) throws BeaconException {
		// An empty UUID raises a script error through the error manager, after which execution
		// reaches the parse below.
		if (StringUtils.isEmpty(uuid)) {
			WDErreurManager.declencherErreur(MessageFormatter.formatError(texts[2]));
		}

		Identifier id1 = null;
		try {
			// A malformed string such as "abc" makes UUID.fromString throw, and any such exception
			// becomes a BeaconException.
			id1 = Identifier.fromUuid(UUID.fromString(uuid));
		}
		catch (Exception e) {
			throw new BeaconException(MessageFormatter.formatError(texts[3]));
		}

		// -1 means no major/minor filter; beacon identifiers are 16-bit values
		Identifier id2 = null;
		// For example, a major of -1 passes and leaves id2 null, 0 through 65535 become an
		// Identifier, and -2 or 65536 throw; minor follows the same rule below.
		if (major < -1 || this.major > 65535) {
			throw new BeaconException(MessageFormatter.formatError(texts[1]));
		}
		if (this.major >= 0) {
			id2 = Identifier.fromInt(major);
		}

		Identifier id3 = null;
		if (minor < -1 || minor > 65535) {
			throw new BeaconException(MessageFormatter.formatError(texts[0]));
		}
		if (minor >= 0) {
			id3 = Identifier.fromInt(minor);
		}

		return new BeaconRegion(refresque, id1, id2, id3, description);
	}

	/**
	 * Decodes an obfuscated string with a five-character XOR key.
	 */
	private static String decrypt(char[] chars) {
		int length = chars.length;
		// Each character is XORed in place with one of five key values chosen by its position
		// modulo 5, and the resulting string is interned.
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 45;
				break;
				case 1:
					key = 27;
				break;
				case 2:
					key = 77;
				break;
				case 3:
					key = 15;
				break;
				default:
					key = 5;
				break;
			}
			chars[index] = (char) (current ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 5;
		}
		return chars;
	}
}
