/*
 * Holds a namespace and a name as one value. A null namespace becomes "", so equals, hashCode and
 * toString need no null checks. toString writes "{namespace}name" when there is a namespace,
 * otherwise just the name.
 */
package fr.pcsoft.wdjava.xml;

/**
 * The name of an XML element or type with its namespace: equal when both are.
 */
public final class QualifiedName
{
	private final String namespace;
	private final String name;

	public QualifiedName(String namespace, String name)
	{
		this.namespace = namespace != null ? namespace : "";
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object autre)
	{
		return autre instanceof QualifiedName && namespace.equals(((QualifiedName) autre).namespace) && name.equals(((QualifiedName) autre).name);
	}

	@Override
	public int hashCode()
	{
		return namespace.hashCode() * 31 + name.hashCode();
	}

	@Override
	public String toString()
	{
		// Example: ("urn:a", "x") gives {urn:a}x; (null, "x") gives x.
		return namespace.length() > 0 ? "{" + namespace + "}" + name : name;
	}
}
