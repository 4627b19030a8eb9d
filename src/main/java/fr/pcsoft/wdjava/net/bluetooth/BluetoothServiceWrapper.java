/*
 * Lists a BLE service's characteristics without keeping them. Each access reads the service's
 * current characteristic list and wraps the chosen entry in a new object bound to the service's
 * device.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.List;

/**
 * The characteristics of a service (btleService..Caractéristique): by position, or by UUID.
 */
final class BluetoothServiceWrapper extends BluetoothCollection<WDBTLECaracteristique>
{
	final WDBTLEService outer;

	BluetoothServiceWrapper(WDBTLEService service)
	{
		super();
		outer = service;
	}

	@Override
	public WDObjet getElementAt(long indice)
	{
		List<BluetoothGattCharacteristic> list = outer.getCharacteristics();
		// Positions that are negative or past the end give null instead of an exception. With
		// three characteristics, index 3 gives null.
		if (indice >= 0 && indice < list.size())
		{
			return new WDBTLECaracteristique(outer.getDevice(), list.get((int) indice));
		}
		return null;
	}

	@Override
	public WDObjet getElement(String cle, boolean creation)
	{
		try
		{
			return outer.getCharacteristicByUuid(cle);
		}
		catch (BluetoothException e)
		{
			// A missing UUID raises a WL error only when the caller asked for creation; a plain
			// lookup just gets null.
			if (creation)
			{
				WDErreurManager.raiseError(e.getMessage());
			}
			return null;
		}
	}

	@Override
	public long getElementCount()
	{
		List<BluetoothGattCharacteristic> list = outer.getCharacteristics();
		// A null list counts as zero characteristics.
		return list != null ? list.size() : 0;
	}

	@Override
	public Class getElementClass()
	{
		return WDBTLECaracteristique.class;
	}

	@Override
	public int getElementType()
	{
		return 2036;
	}

	@Override
	public WDObjet createElement()
	{
		return new WDBTLECaracteristique();
	}

	/**
	 * Nothing to free: the wrapper holds only the service, and reads its characteristics on each
	 * call.
	 */
	@Override
	public void release()
	{
	}

	@Override
	public void razVariable()
	{
	}
}
