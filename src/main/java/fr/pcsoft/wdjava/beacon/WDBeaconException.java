package fr.pcsoft.wdjava.beacon;

/**
 * A region's procedure cannot be called (the region was restored without it): the region is dropped.
 */
public class WDBeaconException extends BeaconException
{
	public WDBeaconException(String message)
	{
		super(message);
	}
}
