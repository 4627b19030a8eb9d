package fr.pcsoft.wdjava.ws.data;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;

/**
 * A value of a web service's message: an element of the schema's type, named, that is nil until it is given a value
 * or read from a response. SimpleDataNode holds a text, ComplexDataNode child nodes.
 */
public abstract class DataNode
{
	protected final TypeDefinition type;
	private String nodeName = null;
	private String namespace = null;

	protected DataNode(TypeDefinition type)
	{
		this.type = type;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nom)
	{
		nodeName = nom;
	}

	public String getName()
	{
		return nodeName;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	/** The schema's type of the value. */
	public TypeDefinition getType()
	{
		return type;
	}

	/** A new empty value of the same type and name. */
	public DataNode newInstance()
	{
		DataNode noeud = type.createDataNode();
		noeud.setNodeName(nodeName);
		noeud.setNamespace(namespace);
		return noeud;
	}

	public DataNode copy()
	{
		DataNode noeud = newInstance();
		noeud.putNode(this);
		return noeud;
	}

	public WDObjet toWDObjet()
	{
		return getValue();
	}

	public abstract boolean isNil();

	/** The WL value, or null when nil. */
	public abstract WDObjet getValue();

	public abstract void setValue(WDObjet valeur);

	/** Takes the value of the other node (a complex node adds a node of one of its members as its child). */
	public abstract void putNode(DataNode noeud);

	/** What the SOAP message carries: a text (SimpleDataNode) or a SoapObject (ComplexDataNode), null when nil. */
	public abstract Object getSoapValue();

	/** Reads the value a response carries (a SoapPrimitive or a SoapObject). */
	public abstract void decode(Object valeur);

	public void release()
	{
	}
}
