package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.DocumentWSDL;

/**
 * An element of a WSDL's schema: its name, namespace and type.
 */
public class ElementDefinition
{
	private final DocumentWSDL document;
	private final String nom;
	private final String namespace;
	private final TypeDefinition type;

	public ElementDefinition(DocumentWSDL document, String namespace, String nom, TypeDefinition type)
	{
		this.document = document;
		this.namespace = namespace;
		this.nom = nom;
		this.type = type;
	}

	/** The WSDL document that declares the element. */
	public DocumentWSDL getDocument()
	{
		return document;
	}

	public String getName()
	{
		return nom;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public TypeDefinition getType()
	{
		return type;
	}

	/** The number of child elements its type holds. */
	public int getChildElementCount()
	{
		return type instanceof ComplexTypeDefinition ? ((ComplexTypeDefinition) type).getMemberCount() : 0;
	}

	public ElementDefinition getChildElement(int indice)
	{
		return ((ComplexTypeDefinition) type).getMember(indice);
	}
}
