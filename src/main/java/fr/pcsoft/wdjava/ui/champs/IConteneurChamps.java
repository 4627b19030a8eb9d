package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.zml.ChampZML;

/**
 * A control that holds controls and adapts its useful height to a multiline zone it holds.
 */
public interface IConteneurChamps
{
	void adapterHauteurPourZML(ChampZML zml, int hauteurZsEcran);
}
