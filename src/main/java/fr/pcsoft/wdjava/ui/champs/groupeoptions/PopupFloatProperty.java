package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.util.Property;

/**
 * Exposes a ToggleSwitch's thumb position (0 off .. 1 on) as a Property, for its slide animation;, read and written through its static accessors.
 */
final class PopupFloatProperty extends Property<ToggleSwitch, Float>
{

    @Override
    public Float get(ToggleSwitch toggleswitch)
    {
        return ToggleSwitch.getPositionOf(toggleswitch);
    }

    @Override
    public void set(ToggleSwitch toggleswitch, Float float1)
    {
        ToggleSwitch.setPositionOf(toggleswitch, float1);
    }

    PopupFloatProperty(Class class1, String s)
    {
        super(class1, s);
    }
}
