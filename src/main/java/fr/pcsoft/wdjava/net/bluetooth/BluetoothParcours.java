package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

/**
 * FOR EACH on the services, characteristics or descriptors of a Bluetooth object.
 */
class BluetoothParcours extends CollectionParcours
{
	final BluetoothCollection owner;

	BluetoothParcours(ObjetCollection collection, BluetoothCollection owner, WDObjet variable, WDObjet compteur, WDObjet cle, boolean inverse, boolean tri)
	{
		super(collection, variable, compteur, cle, inverse, tri);
		this.owner = owner;
	}
}
