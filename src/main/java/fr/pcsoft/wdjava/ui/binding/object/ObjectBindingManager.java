package fr.pcsoft.wdjava.ui.binding.object;

import fr.pcsoft.wdjava.ui.binding.BindingManager;

/**
 * A binding to a variable (an array of objects or structures): its rows are the variable's elements.
 */
public abstract class ObjectBindingManager extends BindingManager
{
}
