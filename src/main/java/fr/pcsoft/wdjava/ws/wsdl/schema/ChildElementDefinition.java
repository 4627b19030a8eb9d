package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;

/**
 * A member of a complex type: an element with the number of times it may occur.
 */
public class ChildElementDefinition extends ElementDefinition
{
	private final int maxOccurs;

	/**
	 * @param maxOccurs -1 when unbounded
	 */
	public ChildElementDefinition(DocumentWSDL document, String namespace, String nom, TypeDefinition type, int maxOccurs)
	{
		super(document, namespace, nom, type);
		this.maxOccurs = maxOccurs;
	}

	/** The most times the element occurs (-1: unbounded). */
	public int getMaxOccurs()
	{
		return maxOccurs;
	}

	public int getOccurrences()
	{
		return maxOccurs;
	}
}
