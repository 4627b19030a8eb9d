/*
 * Builds a table, indexed by DeviceModel ordinal, that gives seven constants the case numbers 1 to
 * 7; slots for any other constant stay 0. Each assignment sits in its own try, so a constant
 * missing at run time raises NoSuchFieldError, leaves only its own slot at 0 and lets the rest
 * fill.
 */
package fr.pcsoft.wdjava.core.utils;

class DeviceModelSwitchMap {
    /**
     * Sized from DeviceModel.values(), so every ordinal has a slot, defaulting to 0.
     */
    static final int[] ordinals = new int[DeviceModel.values().length];

    static
    {
        try
        {
            ordinals[DeviceModel.ARCHOS_101_IT.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.KINDLE_FIRE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.GALAXY_SII.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.COOLPIX_S800C.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.GALAXY_S4.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.NEXUS_5.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            ordinals[DeviceModel.GALAXY_TAB3.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
