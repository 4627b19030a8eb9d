package fr.pcsoft.wdjava.ws.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A WSDL's definitions (its description): its name, its target namespace, its services.
 */
public class WSDefinition
{
	private final String nom;
	private final String targetNamespace;
	private final List<WSService> services = new ArrayList<WSService>();

	public WSDefinition(String nom, String targetNamespace)
	{
		this.nom = nom;
		this.targetNamespace = targetNamespace;
	}

	public WSDefinition getDescription()
	{
		return this;
	}

	public String getName()
	{
		return nom;
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public void addService(WSService service)
	{
		services.add(service);
	}

	/** The first service, or null. */
	public WSService getDefaultService()
	{
		return services.isEmpty() ? null : services.get(0);
	}

	/** The service of that name (ignoring case), or null. */
	public WSService getService(String nom)
	{
		for (WSService service : services)
		{
			if (service.getName().equalsIgnoreCase(nom))
			{
				return service;
			}
		}
		return null;
	}
}
