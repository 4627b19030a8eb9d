package fr.pcsoft.wdjava.ui.popup;

import fr.pcsoft.wdjava.ui.menu.MenuAction;

/**
 * Told when an action of a PopupMenuView is tapped.
 */
public interface OnActionClickListener
{
	void onActionClick(MenuAction action);
}
