package fr.pcsoft.wdjava.database.hf.descripteur;

/**
 * A description of a context: its name and version (and path, description and full name).
 */
public class HFDescriptorMulti extends HFDescriptorSimple
{
	public HFDescriptorMulti(String nom, String version)
	{
		super(nom, version);
	}

	public HFDescriptorMulti(String nomContexte, String version, String chemin, String description, String nomContexteComplet)
	{
		super(new String[] { nomContexte, version, chemin, description, nomContexteComplet });
	}
}
