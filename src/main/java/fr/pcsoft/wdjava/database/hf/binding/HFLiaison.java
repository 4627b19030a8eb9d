package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * The link of a control's attribute (a table column...) to an item of a data file ("FILE.ITEM"): the item is looked
 * up by name in the HF context the first time it is read; a control bound to a file gives its links that file's name.
 */
public class HFLiaison implements ItemBinding
{
	private String fichier;
	private final String rubrique;
	private boolean actif = true;
	private HFField item = null;

	/**
	 * @param fichier the file's name (empty: the file the control browses)
	 */
	public HFLiaison(String fichier, String rubrique)
	{
		this.fichier = fichier != null ? fichier : "";
		this.rubrique = rubrique != null ? rubrique : "";
	}

	/**
	 * @param liaison "FILE.ITEM" or "ITEM" (an item of the browsed file)
	 */
	public static HFLiaison parse(String liaison)
	{
		int point = liaison.indexOf('.');
		return point < 0 ? new HFLiaison("", liaison) : new HFLiaison(liaison.substring(0, point), liaison.substring(point + 1));
	}

	@Override
	public String getFileName()
	{
		return fichier;
	}

	@Override
	public void setFileName(String fichier)
	{
		if (!this.fichier.equalsIgnoreCase(fichier))
		{
			this.item = null;
		}
		this.fichier = fichier != null ? fichier : "";
	}

	@Override
	public String getItemName()
	{
		return rubrique;
	}

	/**
	 * @return the item (an HFField) of the file, or null when the file has no such item
	 */
	@Override
	public Object getItem()
	{
		if (item == null && !fichier.isEmpty() && !rubrique.isEmpty())
		{
			HFRequest source = WDHF_Manager.resolveSource(WDHF_Contexte.getContexteCourantPrincipal(), new WDChaine(fichier), true);
			item = source != null && source.existeRubrique(rubrique) ? source.getRubrique(rubrique) : null;
		}
		return item;
	}

	@Override
	public boolean isActive()
	{
		return actif;
	}

	@Override
	public void setActive(boolean actif)
	{
		this.actif = actif;
	}

	/** "FILE.ITEM" (the ..LiaisonFichier property). */
	@Override
	public String toString()
	{
		return fichier.isEmpty() ? rubrique : fichier + "." + rubrique;
	}
}
