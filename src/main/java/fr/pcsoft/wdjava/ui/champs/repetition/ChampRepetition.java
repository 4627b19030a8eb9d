package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * A control that repeats its children in rows (a looper): its children are templates or row copies.
 */
public interface ChampRepetition
{
	int ajouterLigne();
}
