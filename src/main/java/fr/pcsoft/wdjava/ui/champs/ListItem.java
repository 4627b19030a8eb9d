package fr.pcsoft.wdjava.ui.champs;

/**
 * An item of a list control: its caption, its image and its own display attributes (by index: 2 text colour,
 * 3 background colour, 4 font, 10 alignment), null where the list's defaults apply.
 */
public class ListItem
{
	final ChampFenetre liste;
	private String libelle;
	private final String image;
	private final Object[] attributs = new Object[11];

	public ListItem(ChampFenetre liste, String libelle, String image)
	{
		this.liste = liste;
		this.libelle = libelle != null ? libelle : "";
		this.image = image;
	}

	public Object getAttribute(int indice)
	{
		return attributs[indice];
	}

	public void setAttribute(int indice, Object valeur)
	{
		attributs[indice] = valeur;
	}

	/**
	 * @param brut the caption as given (otherwise as shown: the same here)
	 */
	public String getText(boolean brut)
	{
		return libelle;
	}

	public void setText(String libelle)
	{
		this.libelle = libelle;
	}

	public String getImage()
	{
		return image;
	}

	@Override
	public String toString()
	{
		return libelle;
	}
}
