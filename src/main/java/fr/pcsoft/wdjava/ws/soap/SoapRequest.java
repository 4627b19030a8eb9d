package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.definition.WSOperation;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The SOAP call of an operation: its envelope, whose body is the operation's request element (the parameters are
 * added to it), and the credentials it is sent with.
 */
public class SoapRequest
{
	private final WSOperation operation;
	private final String utilisateur;
	private final String motDePasse;
	private final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
	private final SoapObject body;

	public SoapRequest(WSOperation operation, String utilisateur, String motDePasse)
	{
		this.operation = operation;
		this.utilisateur = utilisateur;
		this.motDePasse = motDePasse;
		body = new SoapObject(operation.getBodyNamespace(), operation.getBodyName());
		envelope.bodyOut = body;
	}

	public WSOperation getOperation()
	{
		return operation;
	}

	public SoapObject getBody()
	{
		return body;
	}

	public SoapSerializationEnvelope getEnvelope()
	{
		return envelope;
	}

	public String getUtilisateur()
	{
		return utilisateur;
	}

	public String getMotDePasse()
	{
		return motDePasse;
	}
}
