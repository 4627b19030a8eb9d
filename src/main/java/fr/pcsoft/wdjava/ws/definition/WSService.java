package fr.pcsoft.wdjava.ws.definition;

/**
 * A service of a WSDL: its name, the address its SOAP port answers at and the operations of that port.
 */
public class WSService
{
	private final String nom;
	private final String adresse;
	private final WSPortType portType;

	public WSService(String nom, String adresse, WSPortType portType)
	{
		this.nom = nom;
		this.adresse = adresse;
		this.portType = portType;
	}

	public String getName()
	{
		return nom;
	}

	public String getAddress()
	{
		return adresse;
	}

	public WSPortType getPortType()
	{
		return portType;
	}
}
