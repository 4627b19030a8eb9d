package fr.pcsoft.wdjava.database.hf.descripteur;

/**
 * A full description: sequence, general part, sub-description (and file, field, standard key, domain, label).
 */
public class HFDescriptorFull extends HFDescriptorSimple
{
	public HFDescriptorFull(String sequence, String general, String sousDescription)
	{
		super(new String[] { sequence, general, sousDescription });
	}

	public HFDescriptorFull(String sequence, String general, String sousDescription, String fichier, String rubrique,
			String cleStandard, String domaine, String etiquette)
	{
		super(new String[] { sequence, general, sousDescription, fichier, rubrique, cleStandard, domaine, etiquette });
	}
}
