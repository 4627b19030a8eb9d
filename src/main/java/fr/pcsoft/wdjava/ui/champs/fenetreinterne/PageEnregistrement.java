package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * A page that shows a record of a data file (ModeleDonneesFichier).
 */
public class PageEnregistrement extends Page
{
	/** The record's number in the file. */
	final int enregistrement;

	PageEnregistrement(int enregistrement)
	{
		this.enregistrement = enregistrement;
	}
}
