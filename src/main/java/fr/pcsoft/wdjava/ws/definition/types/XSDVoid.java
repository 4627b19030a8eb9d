package fr.pcsoft.wdjava.ws.definition.types;

/**
 * The result of an operation that returns nothing.
 */
public final class XSDVoid
{
	public static final XSDVoid INSTANCE = new XSDVoid();

	private XSDVoid()
	{
	}
}
