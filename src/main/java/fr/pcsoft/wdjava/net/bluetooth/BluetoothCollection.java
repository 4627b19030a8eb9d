/*
 * Gives the Bluetooth collections a read-only base: isReadOnly reports true, and each adding,
 * removing, reordering or sorting override raises an error built from errorMessage and the
 * concrete type name instead of changing anything. Enumeration goes through a BluetoothParcours
 * built over this collection, while subclasses supply element access and counts. The message is
 * built once at class load, with toChars applied before decode.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

/**
 * Collection liée aux fonctionnalités Bluetooth.
 */
public abstract class BluetoothCollection<T extends BluetoothDeviceObject>
	extends WDCollectionBase
{
	/**
	 * Built once during class initialisation; MessageFormatter receives getNomType() as its
	 * argument, so the raised message names the concrete subclass rather than this base class.
	 */
	private static final String errorMessage =
		decode(toChars(""));

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void addWithKey(WDObjet _item, WDObjet _item1, int _i) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public int add(WDObjet _item) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
		return 0;
	}

	@Override
	public void removeAll() {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public void reverse() {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public void swap(int _nFirst, int _nLast) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public IWDParcours createParcours(WDObjet _parcours, WDObjet _varIndice,	WDObjet _varCle, WDObjet _varValeur, boolean _bDecroissant, boolean _bTri) {
		// The collection itself fills both of the first two arguments of BluetoothParcours,
		// followed by the caller's parcours, index and key variables and the ordering flags.
		return new BluetoothParcours(this,this,_parcours,_varIndice,_varCle,_bDecroissant,_bTri);
	}

	@Override
	public void shuffle() {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public void move(int _nIdxDebut, int _nIdxFin) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public void sortWithProcedure(int _nNbre, WDCallback2 _uf) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
	}

	@Override
	public int sortByCriteria(int nNbre, WDObjet[] _pArrObjet) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
		return 0;
	}

	@Override
	public int partialSort(WDCallback2 _uf, int _nInfo, int _nNbre,WDObjet[] _pArrObjetTriPartiel) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
		return 0;
	}

	@Override
	public int insert(WDObjet _element, int _nIdx) {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage,getNomType()));
		return 0;
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			// The XOR key cycles every five characters: positions 0 to 4 use 19, 16, 21, 121 and
			// 112, so position 7 (7 % 5 = 2) is XORed with 21.
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 112 : 121 : 21 : 16 : 19));
		}
		// intern() makes equal results share one String instance.
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR with 0x70 (112); decode then XORs that
		// same index 0 again with 19.
		if (chars.length == 1) {
			chars[0] ^= 0x70;
		}
		return chars;
	}
}
