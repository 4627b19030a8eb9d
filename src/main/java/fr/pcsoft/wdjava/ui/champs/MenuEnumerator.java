package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.menu.MenuContainer;
import fr.pcsoft.wdjava.ui.menu.MenuOption;

/**
 * EnumèreMenu: the options of a menu, by rank.
 */
public final class MenuEnumerator
{
	private final MenuContainer menu;

	private MenuEnumerator(MenuContainer menu)
	{
		this.menu = menu;
	}

	public static MenuEnumerator creer(MenuContainer menu)
	{
		return new MenuEnumerator(menu);
	}

	public int getNombre()
	{
		return menu.getNombreOptions();
	}

	/**
	 * @param rang from 1
	 * @throws IndexOutOfBoundsException past the last option
	 */
	public MenuOption getOption(int rang)
	{
		if (rang < 1 || rang > getNombre())
			throw new IndexOutOfBoundsException("option " + rang + " / " + getNombre());
		return menu.getOptionMenu(rang - 1);
	}
}
