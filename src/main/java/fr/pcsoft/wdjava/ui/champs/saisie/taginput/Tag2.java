package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * A token of an edit control in token mode: its text, and whether it is shown selected.
 */
public class Tag2
{
	private String texte;
	private boolean selectionne;

	public Tag2(String texte, boolean selectionne)
	{
		this.texte = texte != null ? texte : "";
		this.selectionne = selectionne;
	}

	public Tag2(Tag2 modele)
	{
		this(modele.texte, modele.selectionne);
	}

	public final String getText()
	{
		return texte;
	}

	public final void setText(String texte)
	{
		this.texte = texte != null ? texte : "";
	}
}
