/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: an element of a SOAP
 * message that holds child elements (its properties, in order).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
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

	public void addProperty(PropertyInfo property)
	{
		properties.add(property);
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index)
	{
		return properties.get(index);
	}

	public Object getProperty(int index)
	{
		return properties.get(index).value;
	}
}
