package fr.pcsoft.wdjava.ws.definition;

/**
 * The header an operation's response carries (kept by the client and sent back by the operations that send it).
 */
public class WSHeaderIn
{
	private final WSHeaderElement element;

	public WSHeaderIn(WSHeaderElement element)
	{
		this.element = element;
	}

	public WSHeaderElement getElement()
	{
		return element;
	}
}
