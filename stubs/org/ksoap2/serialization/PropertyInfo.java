/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: a named value of a SOAP
 * object (a child element of the message: its name, namespace, type and value).
 */
package org.ksoap2.serialization;

public class PropertyInfo
{
	public String name;
	public String namespace;
	public Object type;
	public Object value;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	public void setType(Object type)
	{
		this.type = type;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public Object getValue()
	{
		return value;
	}
}
