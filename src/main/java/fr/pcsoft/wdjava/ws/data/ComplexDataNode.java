package fr.pcsoft.wdjava.ws.data;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.schema.ChildElementDefinition;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexTypeDefinition;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A value made of child nodes, one per member of its type, in order (a member that repeats has one node per
 * occurrence, side by side).
 */
public class ComplexDataNode extends DataNode
{
	private List<DataNode> enfants = new ArrayList<DataNode>();

	public ComplexDataNode(ComplexTypeDefinition type)
	{
		super(type);
	}

	private ComplexTypeDefinition getComplexType()
	{
		return (ComplexTypeDefinition) type;
	}

	/** Nil while all its children are. */
	@Override
	public boolean isNil()
	{
		for (DataNode fils : enfants)
		{
			if (!fils.isNil())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public WDObjet getValue()
	{
		return null;
	}

	/** Each child takes the member of the value that has its name (a structure, an object). */
	@Override
	public void setValue(WDObjet valeur)
	{
		for (DataNode fils : enfants)
		{
			WDObjet membre = valeur.getElement(fils.getNodeName(), false);
			if (membre != null)
			{
				fils.setValue(membre);
			}
		}
	}

	/**
	 * A node named as one of the type's members becomes a child (after the nodes of that name); any other node gives
	 * its children to this one.
	 */
	@Override
	public void putNode(DataNode noeud)
	{
		if (noeud.getNodeName() != null && getComplexType().findElement(noeud.getNodeName()) != null)
		{
			int position = enfants.size();
			for (int i = enfants.size() - 1; i >= 0; i--)
			{
				if (noeud.getNodeName().equalsIgnoreCase(enfants.get(i).getNodeName()))
				{
					position = i + 1;
					break;
				}
			}
			enfants.add(position, noeud);
		}
		else if (noeud instanceof ComplexDataNode)
		{
			enfants = new ArrayList<DataNode>();
			for (DataNode fils : ((ComplexDataNode) noeud).enfants)
			{
				enfants.add(fils.copy());
			}
		}
	}

	public int getPropertyCount()
	{
		return enfants.size();
	}

	public DataNode getChildAt(int indice)
	{
		return enfants.get(indice);
	}

	public DataNode getPropertyAt(int indice)
	{
		return getChildAt(indice);
	}

	/** The child at that place becomes that node (under the name of the place). */
	public void setPropertyAt(DataNode noeud, int indice)
	{
		noeud.setNodeName(enfants.get(indice).getNodeName());
		enfants.set(indice, noeud);
	}

	public void addValue(DataNode noeud)
	{
		putNode(noeud);
	}

	public void insertChild(DataNode noeud, int indice)
	{
		enfants.add(indice, noeud);
	}

	public void removeChildren(String nom)
	{
		for (int i = enfants.size() - 1; i >= 0; i--)
		{
			if (nom.equalsIgnoreCase(enfants.get(i).getNodeName()))
			{
				enfants.remove(i);
			}
		}
	}

	/**
	 * @param sansNil skip the nil children
	 * @return the place of the first child of that name from that place on, or -1
	 */
	public int indexOf(String nom, int debut, boolean sansNil)
	{
		for (int i = debut; i < enfants.size(); i++)
		{
			DataNode fils = enfants.get(i);
			if (nom.equalsIgnoreCase(fils.getNodeName()) && !(sansNil && fils.isNil()))
			{
				return i;
			}
		}
		return -1;
	}

	public DataNode getChild(String nom, boolean sansNil)
	{
		int i = indexOf(nom, 0, sansNil);
		return i >= 0 ? enfants.get(i) : null;
	}

	public long countChildren(String nom, boolean sansNil)
	{
		long n = 0;
		for (int i = indexOf(nom, 0, sansNil); i >= 0; i = indexOf(nom, i + 1, sansNil))
		{
			n++;
		}
		return n;
	}

	/** The children that are not nil, each as an element. */
	@Override
	public Object getSoapValue()
	{
		SoapObject objet = new SoapObject(getNamespace(), getNodeName());
		for (DataNode fils : enfants)
		{
			if (!fils.isNil())
			{
				PropertyInfo p = new PropertyInfo();
				p.setName(fils.getNodeName());
				p.setNamespace(fils.getNamespace());
				p.setValue(fils.getSoapValue());
				objet.addProperty(p);
			}
		}
		return objet;
	}

	/** The elements of the response fill the children of their names, in order; further occurrences are added. */
	@Override
	public void decode(Object valeur)
	{
		if (!(valeur instanceof SoapObject))
		{
			return;
		}
		SoapObject objet = (SoapObject) valeur;
		List<DataNode> remplis = new ArrayList<DataNode>();
		for (int i = 0; i < objet.getPropertyCount(); i++)
		{
			PropertyInfo p = objet.getPropertyInfo(i);
			DataNode fils = null;
			for (int j = indexOf(p.getName(), 0, false); j >= 0 && fils == null; j = indexOf(p.getName(), j + 1, false))
			{
				if (!remplis.contains(enfants.get(j)))
				{
					fils = enfants.get(j);
				}
			}
			if (fils == null)
			{
				ChildElementDefinition membre = getComplexType().findElement(p.getName());
				if (membre == null)
				{
					continue;
				}
				fils = membre.getType().createDataNode();
				fils.setNodeName(membre.getName());
				fils.setNamespace(membre.getNamespace());
				putNode(fils);
			}
			fils.decode(p.getValue());
			remplis.add(fils);
		}
	}

	@Override
	public void release()
	{
		for (DataNode fils : enfants)
		{
			fils.release();
		}
		enfants.clear();
	}
}
