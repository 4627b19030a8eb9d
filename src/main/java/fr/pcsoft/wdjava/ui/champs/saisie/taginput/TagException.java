package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * A token the edit refuses (the same text twice when doubles are not allowed).
 */
public class TagException extends Exception
{
	public TagException(String message)
	{
		super(message);
	}
}
