/*
 * Exposes a BLE peripheral's services as a read-only collection. Indexed access wraps the service
 * at that position from outer.getServices() in a new WDBTLEService. Key access goes through
 * outer.findServices, which can return several services for one key. getElement returns a
 * BluetoothServiceHandle over the first match together with the match count, while get picks one
 * match by its rank starting at 1.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.List;

final class ServiceCollection
	extends BluetoothCollection<WDBTLEService>
{
	private static final String[] strings ={
		decode(toChars("")),
		decode(toChars(""))
	};
	final WDBTLEPeripherique outer;

	ServiceCollection(WDBTLEPeripherique _outer) {
		super();
		outer = _outer;
	}

	@Override
	public WDObjet getElementAt(long _indice) {
		List<BluetoothGattService> list = outer.getServices();
		// Negative or past-end indexes return null.
		if(_indice>=0 && _indice<list.size()) {
			return new WDBTLEService(outer.device,list.get((int) _indice));
		}
		return null;
	}

	@Override
	public WDObjet getElement(String _cle, boolean _bCreation) {
		// Every lookup in this class passes -1 as the second argument of findServices.
		List<WDBTLEService> list = outer.findServices(_cle,-1);
		if(list!=null && !list.isEmpty()) {
			WDBTLEService service = list.get(0);
			// The handle keeps the first match and the match count; for example, three services
			// sharing a key give a handle on the first with a count of 3.
			return new BluetoothServiceHandle(this,service,list.size());
		}
		// Only with _bCreation is an unknown key reported, with the key inserted into strings[0].
		if(_bCreation) {
			WDErreurManager.raiseError(MessageFormatter.format(strings[0],_cle));
		}
		return null;
	}

	@Override
	public Class getElementClass() {
		return WDBTLEService.class;
	}

	@Override
	public int getElementType() {
		return 2035;
	}

	@Override
	public void release() {

	}

	@Override
	public void razVariable() {

	}

	@Override
	public WDObjet createElement() {
		return new WDBTLEService();
	}

	@Override
	public WDObjet get(WDObjet rang, int nIdx) {
		return get(rang.getString(),nIdx);
	}

	@Override
	public WDObjet get(String rang, int nIdx) {
		List<WDBTLEService> list = outer.findServices(rang,-1);
		// An unknown key raises strings[0] with the key.
		if(list==null || list.isEmpty()) {
			WDErreurManager.raiseError(MessageFormatter.format(strings[0],rang));
		}
		// Ranks run from 1 to the match count before decrementIfPositive turns them into a list
		// index. For example, with two matches, 1 and 2 pass, while 0 or 3 raise strings[1] with
		// the rank.
		if(nIdx>0 && nIdx<=list.size()) {
			return list.get(ValueConverter.decrementIfPositive(nIdx));
		} else {
			WDErreurManager.raiseError(MessageFormatter.format(strings[1],String.valueOf(nIdx)));
		}
		return null;
	}

	@Override
	public long getElementCount() {
		List<BluetoothGattService> services = outer.getServices();
		// A null service list counts as zero elements.
		return services!=null? services.size():0;
	}

	// Déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int mod = i % 5;
			chars[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 110 : 81 : 95 : 58 : 23));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6e;
		}
		return chars;
	}

}
