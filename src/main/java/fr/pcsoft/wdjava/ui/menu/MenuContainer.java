package fr.pcsoft.wdjava.ui.menu;

/**
 * An object that holds menu options: a window's main menu, a popup menu (EnumèreMenu walks its
 * options).
 */
public interface MenuContainer
{
	/**
	 * @return the number of options directly in this menu
	 */
	int getNombreOptions();

	/**
	 * @param index from 0
	 */
	MenuOption getOptionMenu(int index);
}
