package fr.pcsoft.wdjava.ui;

/**
 * An object of a window that the code can look up by name (a control, a column, a pane...).
 */
public interface UiHost
{
	String getName();
}
