package fr.pcsoft.wdjava.ws.definition;

/**
 * An operation of a web service: its message, its SOAP action, the element its request's body is, its headers.
 */
public class WSOperation
{
	private final WSPortType parent;
	private final String nom;
	private final String soapAction;
	private final String namespaceCorps;
	private final String nomCorps;
	private final WSMessage message;
	private final WSHeaderOut enteteSortie;
	private final WSHeaderIn enteteEntree;

	public WSOperation(WSPortType parent, String nom, String soapAction, String namespaceCorps, String nomCorps, WSMessage message, WSHeaderOut enteteSortie, WSHeaderIn enteteEntree)
	{
		this.parent = parent;
		this.nom = nom;
		this.soapAction = soapAction;
		this.namespaceCorps = namespaceCorps;
		this.nomCorps = nomCorps;
		this.message = message;
		this.enteteSortie = enteteSortie;
		this.enteteEntree = enteteEntree;
	}

	public WSPortType getParent()
	{
		return parent;
	}

	public String getName()
	{
		return nom;
	}

	public String getSoapAction()
	{
		return soapAction;
	}

	/** The namespace and name of the element the request's body is. */
	public String getBodyNamespace()
	{
		return namespaceCorps;
	}

	public String getBodyName()
	{
		return nomCorps;
	}

	public WSMessage getMessage()
	{
		return message;
	}

	public WSHeaderOut getHeaderOut()
	{
		return enteteSortie;
	}

	public WSHeaderIn getHeaderIn()
	{
		return enteteEntree;
	}
}
