package fr.pcsoft.wdjava.ui.champs;

/**
 * An error of an operation on a control (a row that a table doesn't have...); the function that called the
 * operation reports it.
 */
public class ChampException extends Exception
{
	public ChampException(String message)
	{
		super(message);
	}
}
