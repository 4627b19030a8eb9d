package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

/**
 * A group of beacons watched or ranged (its UUID, major, minor and description), with the WL procedure that receives
 * its events. The regions watched in the background are saved (Java serialization) without their procedure.
 */
public class BeaconRegion extends Region
{
	private static final long serialVersionUID = 1L;

	private final String description;
	private transient WDCallback callback = null;

	public BeaconRegion(String uniqueId, Identifier id1, Identifier id2, Identifier id3, String description)
	{
		super(uniqueId, id1, id2, id3);
		this.description = description;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setCallback(WDCallback callback)
	{
		this.callback = callback;
	}

	private void notifier(int etat) throws WDBeaconException
	{
		if (callback == null)
		{
			throw new WDBeaconException("The region " + getUniqueId() + " has no procedure.");
		}
		callback.execute(new WDObjet[] { new WDBeaconGroupe(this), new WDEntier4(etat) });
	}

	/** A beacon of the group came in range: the procedure receives the group and 1. */
	public final void onEnter() throws WDBeaconException
	{
		notifier(WDBeaconManager.BeaconDetectionService.REGION_STATE_INSIDE);
	}

	/** The group's beacons are out of range: the procedure receives the group and 0. */
	public final void onExit() throws WDBeaconException
	{
		notifier(WDBeaconManager.BeaconDetectionService.REGION_STATE_OUTSIDE);
	}

	/** The beacons of the group in range now: the procedure receives an array of beaconInfoDétection. */
	public final void onBeaconsRanged(List<WDBeaconInfoDetection> beacons)
	{
		if (callback != null)
		{
			callback.execute(new WDObjet[] { new WDTableauSimple(beacons, new BeaconInfoConverter()) });
		}
	}

	public final void release()
	{
		if (callback != null)
		{
			callback.clear();
			callback = null;
		}
	}
}
