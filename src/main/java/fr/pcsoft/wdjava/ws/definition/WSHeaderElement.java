package fr.pcsoft.wdjava.ws.definition;

import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * An element that an operation's SOAP header carries.
 */
public class WSHeaderElement
{
	private final QualifiedName nom;

	public WSHeaderElement(QualifiedName nom)
	{
		this.nom = nom;
	}

	public QualifiedName getQName()
	{
		return nom;
	}
}
