package fr.pcsoft.wdjava.database.hf;

/**
 * The position that a field of a file read through SQL keeps for itself (a key activated while the file is not
 * read by the HF engine): where the file was when the key was chosen.
 */
public class PositionRubrique
{
	private final HFField rubrique;
	private final int position;
	private boolean valide = false;

	public PositionRubrique(HFField rubrique, int position)
	{
		this.rubrique = rubrique;
		this.position = position;
	}

	public HFField getRubrique()
	{
		return rubrique;
	}

	public int getPosition()
	{
		return position;
	}

	public boolean isValide()
	{
		return valide;
	}

	public void setValide(boolean valide)
	{
		this.valide = valide;
	}
}
