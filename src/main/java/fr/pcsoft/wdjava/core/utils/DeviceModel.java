package fr.pcsoft.wdjava.core.utils;

/** The device models that need a particular treatment (see DeviceInfo.isDeviceModel). */
public enum DeviceModel
{
	ARCHOS_101_IT,
	KINDLE_FIRE,
	GALAXY_SII,
	COOLPIX_S800C,
	GALAXY_S4,
	NEXUS_5,
	GALAXY_TAB3
}
