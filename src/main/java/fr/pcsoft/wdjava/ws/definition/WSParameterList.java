/*
 * Keeps two parallel lists that add fills together, so one index means the same parameter in both;
 * the getters throw IndexOutOfBoundsException outside 0 to getCount()-1.
 */
package fr.pcsoft.wdjava.ws.definition;

import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of an operation's request, in order: their names and types.
 */
public class WSParameterList
{
	private final List<String> noms = new ArrayList<String>();
	private final List<TypeDefinition> types = new ArrayList<TypeDefinition>();

	public void add(String nom, TypeDefinition type)
	{
		noms.add(nom);
		types.add(type);
	}

	public int getCount()
	{
		return noms.size();
	}

	public String getName(int indice)
	{
		return noms.get(indice);
	}

	public TypeDefinition getParameter(int indice)
	{
		return types.get(indice);
	}
}
