package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A child object that has a state (active, greyed, inactive...) and takes part in the focus chain:
 * a control, a tab pane, a table column.
 */
public abstract class FocusableChamp extends ObjetFils
{
	protected int etat = 0;
	protected int etatInitial = 0;

	public void initialiserObjet()
	{
	}

	public void initialiserSousObjets()
	{
	}

	public void terminerInitialisation()
	{
	}

	@Override
	public void setEtat(int etat)
	{
		this.etat = etat;
		applyState(etat);
	}

	@Override
	public WDObjet getEtat()
	{
		return new WDEntier4(etat);
	}

	public int _getEtat()
	{
		return etat;
	}

	@Override
	public void setEtatInitial(int etat)
	{
		etatInitial = etat;
		setEtat(etat);
	}

	@Override
	public WDObjet getEtatInitial()
	{
		return new WDEntier4(etatInitial);
	}

	public int getInitalState()
	{
		return etatInitial;
	}

	/**
	 * Shows the state on the views (0 active, 1 read-only, 4 greyed...).
	 */
	protected void applyState(int etat)
	{
	}

	protected boolean isGroupable()
	{
		return false;
	}

	public boolean isChampFocusable()
	{
		return true;
	}
}
