package fr.pcsoft.wdjava.ui.champs;

/**
 * A control, as the objects that hold its cells see it.
 */
public interface ChampCore
{
	String getName();
}
