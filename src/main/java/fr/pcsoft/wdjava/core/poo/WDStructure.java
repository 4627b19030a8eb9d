/*
 * Base for structures: a WDClasse marked as StructuredElement, which makes MemberCopier clone
 * non-local arrays instead of sharing them. It reports type 36, HF context mode 1, and no ensemble
 * or project.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;

public abstract class WDStructure extends WDClasse implements StructuredElement
{
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	@Override
	public int getTypeVar()
	{
		return 36;
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return null;
	}

	@Override
	public WDProjet getProjet()
	{
		return null;
	}

}
