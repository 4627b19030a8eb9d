package fr.pcsoft.wdjava.ui.menu;

/**
 * How the actions of a PopupMenuView are laid out.
 */
public enum MenuOrientation
{
	HORIZONTAL, VERTICAL
}
