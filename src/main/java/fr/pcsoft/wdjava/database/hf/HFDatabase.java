/*
 * Describes an HF database element that gives its name, looks up fields and relations by name as
 * whatever HFInfo2 subtype the caller expects, and supplies an IWDParcours to walk it.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;

public abstract interface HFDatabase extends DatabaseElement
{
	public String getName();

	public <T extends HFInfo2> T getField(String pName);

	public <T extends HFInfo2> T getRelation(String pName);

	public IWDParcours getParcours(boolean pReadAllRecordsOnlyOnce);
}
