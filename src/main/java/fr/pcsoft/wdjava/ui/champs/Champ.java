package fr.pcsoft.wdjava.ui.champs;

/**
 * A control, as the code that looks up its pane or container receives it.
 */
public interface Champ
{
	String getName();
}
