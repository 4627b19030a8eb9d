package fr.pcsoft.wdjava.ws.definition;

/**
 * The header an operation's request carries.
 */
public class WSHeaderOut
{
	private final WSHeaderElement element;

	public WSHeaderOut(WSHeaderElement element)
	{
		this.element = element;
	}

	public WSHeaderElement getElement()
	{
		return element;
	}
}
