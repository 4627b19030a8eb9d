package fr.pcsoft.wdjava.ws.definition;

/**
 * What an operation exchanges: the parameters of its request and the type of its result (XSDVoid.INSTANCE when it
 * returns nothing, a simple type when its response holds one value, else the response's element).
 */
public class WSMessage
{
	private final String nom;
	private final WSParameterList parametres;
	private final Object typeResultat;
	private final String nomResultat;

	public WSMessage(String nom, WSParameterList parametres, Object typeResultat, String nomResultat)
	{
		this.nom = nom;
		this.parametres = parametres;
		this.typeResultat = typeResultat;
		this.nomResultat = nomResultat;
	}

	public String getName()
	{
		return nom;
	}

	public WSParameterList getParameters()
	{
		return parametres;
	}

	public Object getResultType()
	{
		return typeResultat;
	}

	public String getResultName()
	{
		return nomResultat;
	}
}
