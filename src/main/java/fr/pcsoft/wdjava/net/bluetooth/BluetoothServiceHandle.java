/*
 * Stands for the first service of one UUID, read through a service collection. Its value, type
 * checks and text all come from that service, while indexing asks the collection for another
 * service with the same UUID.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Peripheral..Service[uuid]: reads as the first service of that UUID; [n] gives the n-th one of them.
 */
final class BluetoothServiceHandle extends WDObjet
{
	final ServiceCollection collection;
	final WDBTLEService service;
	final int count;

	BluetoothServiceHandle(ServiceCollection collection, WDBTLEService service, int count)
	{
		this.collection = collection;
		this.service = service;
		this.count = count;
	}

	@Override
	public WDObjet getValeur()
	{
		return service;
	}

	@Override
	public <T> T checkType(Class<T> classe)
	{
		return service.checkType(classe);
	}

	@Override
	public WDObjet get(int rang)
	{
		// The UUID is read back from the service itself, so [2] asks the collection for the second
		// service that shares this one's UUID.
		return collection.get(service.getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_UUID).getString(), rang);
	}

	@Override
	public String getString()
	{
		return service.getString();
	}
}
