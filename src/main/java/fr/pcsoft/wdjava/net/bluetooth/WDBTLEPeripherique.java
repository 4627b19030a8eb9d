/*
 * Wraps an Android BluetoothDevice as a WL variable. The address and name properties are read
 * straight from the device, and the service property gives a collection that is cached until the
 * device changes. Services come from the GATT connection that the BLE manager holds for the
 * device, so before a connection every lookup finds none. Assigning another peripheral copies its
 * device and drops the cached collection. The variable's value is the device address.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.api.WDAPIBluetoothLE;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The WL type btlePériphérique: a Bluetooth Low Energy device (found by a scan or given by its address), its address,
 * its name and the services of its connection.
 */
@WDComponentName(name = "btlePériphérique")
@WDAPIClass(api = WDAPIBluetoothLE.class)
public class WDBTLEPeripherique extends BluetoothDeviceObject
{
	/**
	 * These properties are listed for the WL type, and setProp rejects writes to all three as
	 * read-only.
	 */
	public static final EWDPropriete[] PROPERTIES = new EWDPropriete[] { EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_NOM, EWDPropriete.PROP_SERVICE };

	BluetoothDevice device = null;
	/**
	 * Built on the first read of the service property. It is cleared whenever the device changes,
	 * so it is rebuilt for the new device.
	 */
	private ServiceCollection services = null;

	public WDBTLEPeripherique()
	{
		super();
	}

	public WDBTLEPeripherique(BluetoothDevice device)
	{
		super();
		this.device = device;
	}

	@Override
	BluetoothDevice getDevice()
	{
		return device;
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return PROPERTIES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_ADRESSE:
				return WDObjectFactory.createChaine(device != null ? device.getAddress() : "");
			case PROP_NOM:
				// getName may return null when the device has no known name; an empty string is
				// returned then.
				String nom = device != null ? device.getName() : null;
				return WDObjectFactory.createChaine(nom != null ? nom : "");
			case PROP_SERVICE:
				if (services == null)
				{
					services = new ServiceCollection(this);
				}
				return services;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_ADRESSE:
			case PROP_NOM:
			case PROP_SERVICE:
				WDErreurManager.raiseError("The property " + propriete.getNom() + " is read-only.");
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}

	/** The services that the device's connection discovered (none before it is connected). */
	final List<BluetoothGattService> getServices()
	{
		// Without a device, or without a GATT connection held by the manager, the list is empty
		// rather than null.
		BluetoothGatt gatt = device != null ? BluetoothLeManager.getInstance().getGatt(device) : null;
		return gatt != null ? gatt.getServices() : Collections.<BluetoothGattService>emptyList();
	}

	/**
	 * @param uuid the services' UUID (all the services when empty)
	 * @param max the most services returned (-1: all)
	 */
	public final List<WDBTLEService> getServices(String uuid, int max)
	{
		UUID filtre = null;
		// A null or empty uuid means no filter. A string that UUID.fromString rejects makes the
		// result empty rather than raising an error.
		if (uuid != null && uuid.length() > 0)
		{
			try
			{
				filtre = UUID.fromString(uuid);
			}
			catch (IllegalArgumentException e)
			{
				return new ArrayList<WDBTLEService>();
			}
		}
		List<WDBTLEService> liste = new ArrayList<WDBTLEService>();
		for (BluetoothGattService service : getServices())
		{
			// The max test keeps the loop going but stops adding. With max 1 and three matching
			// services, only the first is returned; max -1 keeps every match.
			if ((filtre == null || filtre.equals(service.getUuid())) && (max < 0 || liste.size() < max))
			{
				liste.add(new WDBTLEService(device, service));
			}
		}
		return liste;
	}

	final List<WDBTLEService> findServices(String uuid, int max)
	{
		return getServices(uuid, max);
	}

	public final WDBTLEService getService(String uuid) throws BluetoothException
	{
		List<WDBTLEService> liste = getServices(uuid, 1);
		// A malformed UUID also gives an empty list, so it ends in this same exception.
		if (liste.isEmpty())
		{
			throw new BluetoothException("The device has no service " + uuid + ".");
		}
		return liste.get(0);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Only another peripheral copies the device, and the cached services are dropped with it.
		// Any other value goes to the parent class.
		WDBTLEPeripherique peripherique = valeur.checkType(WDBTLEPeripherique.class);
		if (peripherique != null)
		{
			device = peripherique.device;
			services = null;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		// Without a device the value is an empty string.
		return WDObjectFactory.createChaine(device != null ? device.getAddress() : "");
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	@Override
	public WDObjet getClone()
	{
		// The clone shares the same BluetoothDevice but starts with no cached services.
		return new WDBTLEPeripherique(device);
	}

	@Override
	public void razVariable()
	{
		device = null;
		services = null;
	}

	@Override
	public void release()
	{
		razVariable();
	}

	@Override
	protected int getTypeId()
	{
		return 2034;
	}

	@Override
	public String getNomType()
	{
		return "btlePériphérique";
	}
}
