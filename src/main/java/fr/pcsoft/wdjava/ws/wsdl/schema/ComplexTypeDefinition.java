package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.data.ComplexDataNode;
import fr.pcsoft.wdjava.ws.data.DataNode;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A type made of child elements (its members, a sequence in order).
 */
public class ComplexTypeDefinition extends TypeDefinition
{
	private final List<ChildElementDefinition> membres = new ArrayList<ChildElementDefinition>();
	private boolean extensible = false;

	public ComplexTypeDefinition(QualifiedName nom)
	{
		super(nom, "");
	}

	public void addMember(ChildElementDefinition membre)
	{
		membres.add(membre);
	}

	/** The type accepts elements it does not name (xsd:any). */
	public void setExtensible(boolean extensible)
	{
		this.extensible = extensible;
	}

	public boolean isExtensible()
	{
		return extensible;
	}

	@Override
	public boolean isScalar()
	{
		return false;
	}

	@Override
	public boolean isImplicit()
	{
		return membres.isEmpty() && !extensible;
	}

	public int getMemberCount()
	{
		return membres.size();
	}

	public ChildElementDefinition getMember(int indice)
	{
		return membres.get(indice);
	}

	/** The member of that name (WL names ignore case), or null. */
	public ChildElementDefinition findElement(String nom)
	{
		for (ChildElementDefinition membre : membres)
		{
			if (membre.getName().equalsIgnoreCase(nom))
			{
				return membre;
			}
		}
		return null;
	}

	/** The type is a list of elements of one kind: a single member that repeats. */
	public boolean isHomogeneousSequence()
	{
		return membres.size() == 1 && membres.get(0).getMaxOccurs() != 1;
	}

	public ChildElementDefinition getSequenceElement()
	{
		return membres.get(0);
	}

	/** An empty value: one empty child per member. */
	@Override
	public DataNode createDataNode()
	{
		ComplexDataNode noeud = new ComplexDataNode(this);
		for (ChildElementDefinition membre : membres)
		{
			DataNode fils = membre.getType().createDataNode();
			fils.setNodeName(membre.getName());
			fils.setNamespace(membre.getNamespace());
			noeud.putNode(fils);
		}
		return noeud;
	}
}
