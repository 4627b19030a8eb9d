/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: an element of a SOAP
 * message that holds a text value.
 */
package org.ksoap2.serialization;

public class SoapPrimitive
{
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value)
	{
		this.namespace = namespace;
		this.name = name;
		this.value = value;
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
	public String toString()
	{
		return value;
	}
}
