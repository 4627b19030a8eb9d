package fr.pcsoft.wdjava.ui.style;

/**
 * A level of a style hierarchy: its attributes by index (4 the font), and the level it inherits from.
 */
public interface StyleNode
{
	StyleNode getParent();

	/**
	 * @param herite also look in the parent levels
	 */
	Object getAttribute(int indice, boolean herite);
}
