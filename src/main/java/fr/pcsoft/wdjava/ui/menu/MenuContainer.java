package fr.pcsoft.wdjava.ui.menu;

import java.util.List;

/**
 * A menu: a window's main menu or a control's popup menu, with its options in order.
 */
public interface MenuContainer
{
	List<MenuOption> getOptions();
}
