package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.menu.MenuContainer;
import fr.pcsoft.wdjava.ui.menu.MenuOption;

import java.util.List;

/**
 * The options of a menu by their number (EnumèreMenu).
 */
public final class MenuEnumerator
{
	private final List<MenuOption> options;

	private MenuEnumerator(List<MenuOption> options)
	{
		this.options = options;
	}

	public static MenuEnumerator creer(MenuContainer menu)
	{
		return new MenuEnumerator(menu.getOptions());
	}

	public int getNombre()
	{
		return options.size();
	}

	/** The option of number n (from 1); IndexOutOfBoundsException past the last one. */
	public MenuOption getOption(int n)
	{
		return options.get(n - 1);
	}
}
