package fr.pcsoft.wdjava.database.hf.descripteur;

/**
 * A description made of a name (and an information text).
 */
public class HFDescriptorSimple extends HFDescriptor
{
	public HFDescriptorSimple(String nom)
	{
		parties.add(nom);
	}

	public HFDescriptorSimple(String nom, String info)
	{
		parties.add(nom);
		parties.add(info);
	}

	protected HFDescriptorSimple(String... parties)
	{
		for (String p : parties)
			this.parties.add(p);
	}

	public String getNom()
	{
		return getPartie(0);
	}
}
