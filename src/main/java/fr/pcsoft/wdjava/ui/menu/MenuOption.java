package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * An option of a window's menu.
 */
public class MenuOption extends ObjetFils
{
}
