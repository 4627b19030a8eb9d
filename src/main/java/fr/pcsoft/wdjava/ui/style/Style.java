package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.font.Font;

/**
 * A style of the agenda and the planning: its properties by index (1 the frame, 2 the text colour,
 * 3 the background colour, 4 the font, 6 and 7 the horizontal and vertical alignments...) and the
 * style it inherits the properties it does not set from (getParentStyle). The other names its
 * callers give it (BaseStyle, StyleSet, StyleDefinition, StyleRessource) and give its members are
 * one-line delegates.
 */
public class Style implements StyleNode
{
	private Object[] proprietes = new Object[13];

	/** The style this one inherits from (none at the root of the styles). */
	public Style getParentStyle()
	{
		return null;
	}

	@Override
	public StyleNode getParent()
	{
		return getParentStyle();
	}

	/** The style's own value of a property, without looking at its parents. */
	public Object getOwnElement(int indice)
	{
		return indice >= 0 && indice < proprietes.length ? proprietes[indice] : null;
	}

	/** The value of a property: the style's own, else the one it inherits. */
	public Object getProperty(int indice)
	{
		Object valeur = getOwnElement(indice);
		if (valeur == null)
		{
			Style parent = getParentStyle();
			if (parent != null && parent != this)
				valeur = parent.getProperty(indice);
		}
		return valeur;
	}

	public void setProperty(int indice, Object valeur)
	{
		if (indice >= proprietes.length)
			proprietes = java.util.Arrays.copyOf(proprietes, indice + 1);
		proprietes[indice] = valeur;
	}

	/**
	 * The value of a property (the style's own, else its parents'), or the default when no style of
	 * the line sets it.
	 */
	public Object resolveProperty(int indice, Object defaut)
	{
		Object valeur = getProperty(indice);
		if (valeur == null)
		{
			Style parent = getParentStyle();
			if (parent != null && parent != this)
				valeur = parent.resolveProperty(indice, null);
		}
		return valeur != null ? valeur : defaut;
	}

	/** @param herite also look in the parent styles */
	public Object getElement(int indice, boolean herite)
	{
		return herite ? resolveProperty(indice, null) : getOwnElement(indice);
	}

	/** A flag of the style's font (1 bold, 2 italic, 4 underline, 8 strike). */
	public boolean getFlag(int flag)
	{
		Object police = getElement(4, true);
		return police instanceof Font && (((Font) police).getStyle() & flag) == flag;
	}

	public void release()
	{
		java.util.Arrays.fill(proprietes, null);
	}

	// The names the callers use for the members above
	public void set(int indice, Object valeur)
	{
		setProperty(indice, valeur);
	}

	@Override
	public Object getAttribute(int indice, boolean herite)
	{
		return getElement(indice, herite);
	}

	public Object getProperty(int indice, Object defaut)
	{
		return resolveProperty(indice, defaut);
	}

	public Object getValue(int indice, Object defaut)
	{
		return resolveProperty(indice, defaut);
	}

	public Object getPropertyOrDefault(int indice, Object defaut)
	{
		return resolveProperty(indice, defaut);
	}

	public Object getPropertyValue(int indice)
	{
		return resolveProperty(indice, null);
	}

	public Object findElement(int indice)
	{
		return resolveProperty(indice, null);
	}

	public Object getLocalProperty(int indice)
	{
		return getOwnElement(indice);
	}

	public void setAttribute(int indice, Object valeur)
	{
		setProperty(indice, valeur);
	}

	public void setPolice(int indice, Object valeur)
	{
		setProperty(indice, valeur);
	}

	/** The colour a style is given when the generated code gives none: the style then takes its parent's. */
	public static final fr.pcsoft.wdjava.ui.color.ColorInfo DEFAULT_COLOR = null;

	/**
	 * Sets or clears a flag of the style's font (1 bold, 2 italic, 4 underline, 8 strike): the style
	 * gets its own copy of the font it shows. Returns true when the font changed.
	 */
	public boolean setFlag(int flag, boolean actif)
	{
		Object valeur = getElement(4, true);
		Font police = valeur instanceof Font ? (Font) valeur : fr.pcsoft.wdjava.ui.font.FontImpl.getDefault();
		int style = actif ? police.getStyle() | flag : police.getStyle() & ~flag;
		if (style == police.getStyle())
			return false;
		setProperty(4, fr.pcsoft.wdjava.ui.font.FontFactory.createFontWithSize(police.getName(), police.getSize(), style));
		return true;
	}
}
