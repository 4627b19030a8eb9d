package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * An ad control: whether its ad was loaded, and whether the device is one of its test devices.
 */
public interface IPublicite
{
	WDBooleen getPubliciteChargee();

	WDBooleen getModeTest();
}
