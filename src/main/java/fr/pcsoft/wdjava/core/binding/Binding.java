package fr.pcsoft.wdjava.core.binding;

/**
 * The link between an attribute of a control and an item (or member) of the source the control is bound to.
 */
public interface Binding
{
	boolean isActive();

	void setActive(boolean actif);
}
