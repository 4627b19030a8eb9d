package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.binding.Binding;

/**
 * A link to an item of the data file a control is bound to.
 */
public interface ItemBinding extends Binding
{
	String getFileName();

	void setFileName(String fichier);

	String getItemName();

	/**
	 * @return the item found in the file, or null
	 */
	Object getItem();
}
