package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.util.Property;

/**
 * Exposes a ToggleSwitch float value as a Property, read and written through its static accessors.
 */
final class PopupFloatProperty extends Property<ToggleSwitch, Float>
{

    @Override
    public Float get(ToggleSwitch toggleswitch)
    {
        return ToggleSwitch._access$1800(toggleswitch);
    }

    @Override
    public void set(ToggleSwitch toggleswitch, Float float1)
    {
        ToggleSwitch._access$1900(toggleswitch, float1);
    }

    PopupFloatProperty(Class class1, String s)
    {
        super(class1, s);
    }
}
