/*
 * Keeps a simple value as the text the message carries, where a null text means nil; setValue and
 * getValue convert between that text and the WL value through the type.
 */
package fr.pcsoft.wdjava.ws.data;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;

/**
 * A value written as a text (a simple type).
 */
public class SimpleDataNode extends DataNode
{
	private String texte = null;

	public SimpleDataNode(TypeDefinition type)
	{
		super(type);
	}

	@Override
	public boolean isNil()
	{
		return texte == null;
	}

	@Override
	public WDObjet getValue()
	{
		return texte != null ? type.toWDObjet(texte) : null;
	}

	@Override
	public void setValue(WDObjet valeur)
	{
		texte = valeur != null ? type.toText(valeur) : null;
	}

	@Override
	public void putNode(DataNode noeud)
	{
		// Any other kind of node, or null, leaves this node nil.
		texte = noeud instanceof SimpleDataNode ? ((SimpleDataNode) noeud).texte : null;
	}

	@Override
	public Object getSoapValue()
	{
		return texte;
	}

	@Override
	public void decode(Object valeur)
	{
		// A SoapObject means a complex value, which a simple node can't hold, so it reads as nil;
		// any other value keeps its toString text.
		texte = valeur != null && !(valeur instanceof org.ksoap2.serialization.SoapObject) ? valeur.toString() : null;
	}
}
