package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Starts editing the control of a row that a touch landed on (point: in the row's content).
 */
class StartEditRunnable implements Runnable
{
	final AbstractZoneRepetee zone;
	final WDAbstractZRRenderer.AbstractRepetitionView cellule;
	final int[] point;
	final int indice;

	StartEditRunnable(AbstractZoneRepetee zone, WDAbstractZRRenderer.AbstractRepetitionView cellule, int[] point, int indice)
	{
		this.zone = zone;
		this.cellule = cellule;
		this.point = point;
		this.indice = indice;
	}

	@Override
	public void run()
	{
		if (zone.isReleased() || zone.editor == null)
		{
			return;
		}
		ChampBase champ = cellule.creerChamp(point[0], point[1]);
		if (champ != null)
		{
			zone.editor.startEdition(indice, cellule, champ);
		}
	}
}
