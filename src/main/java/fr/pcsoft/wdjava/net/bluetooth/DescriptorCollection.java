/*
 * Exposes a characteristic's descriptors as a read-only collection without storing them. Each
 * indexed access wraps the descriptor at that position from outer.getDescriptors() in a new
 * WDBTLEDescripteur. Key lookup delegates to outer.findDescriptor and turns its BluetoothException
 * into null or, when creation was requested, a raised error.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.List;

final class DescriptorCollection
	extends BluetoothCollection<WDBTLEDescripteur>
{
	private static final String errorMessage =
		decode(toChars(""));
	final WDBTLECaracteristique outer;

	DescriptorCollection(WDBTLECaracteristique _parent) {
		super();
		outer = _parent;
	}

	@Override
	public WDObjet getElementAt(long _indice) {
		List<BluetoothGattDescriptor> list = outer.getDescriptors();
		// Negative or past-end indexes return null rather than raising; the long index is narrowed
		// to int only after the range check.
		if(_indice>=0 && _indice<list.size()) {
			// A new wrapper is built on every call, so two reads of the same index give distinct
			// objects.
			return new WDBTLEDescripteur(outer.device,list.get((int) _indice));
		}
		return null;
	}

	@Override
	public WDObjet getElement(String _cle, boolean _bCreation) {
		try {
			return outer.findDescriptor(_cle);
		} catch(BluetoothException e) {
			// Only with _bCreation is a missing key reported, with the key inserted into
			// errorMessage; otherwise the lookup quietly yields null.
			if(_bCreation) {
				WDErreurManager.raiseError(MessageFormatter.format(errorMessage,_cle));
			}
			return null;
		}
	}

	@Override
	public long getElementCount() {
		List<BluetoothGattDescriptor> descriptors = outer.getDescriptors();
		// A null descriptor list counts as zero elements.
		return descriptors!=null? descriptors.size():0;
	}

	@Override
	public Class getElementClass() {
		return WDBTLEDescripteur.class;
	}

	@Override
	public int getElementType() {
		return 2037;
	}

	@Override
	public WDObjet createElement() {
		return new WDBTLEDescripteur();
	}

	@Override
	public void release() {

	}

	@Override
	public void razVariable() {

	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 102 : 64 : 100 : 10 : 29));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x66;
		}
		return chars;
	}
}
