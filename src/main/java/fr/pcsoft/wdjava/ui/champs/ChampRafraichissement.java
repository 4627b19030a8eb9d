package fr.pcsoft.wdjava.ui.champs;

/**
 * The user changed a control's value (moved a slider): the control takes the change and runs its modification
 * event.
 */
class ChampRafraichissement implements Runnable
{
	final ChampBase champ;

	ChampRafraichissement(ChampBase champ)
	{
		this.champ = champ;
	}

	@Override
	public void run()
	{
		champ.onModifChamp();
		champ.appelPCode(ChampBase.PCODE_MODIFICATION);
	}
}
