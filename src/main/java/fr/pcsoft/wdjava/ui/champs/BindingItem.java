package fr.pcsoft.wdjava.ui.champs;

/**
 * A row of a list control as a data binding creates it.
 */
public interface BindingItem
{
}
