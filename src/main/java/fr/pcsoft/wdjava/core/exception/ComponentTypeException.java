package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * The object found under a name is not of the kind the function wants (a list box where a table is wanted).
 * Its message names the object's type and, given the wanted WL type code, the wanted type; the callers name that
 * message in several ways: the aliases are one-line delegates.
 */
public class ComponentTypeException extends InvalidTypeException
{
	private final WDObjet objet;

	public ComponentTypeException(WDObjet objet)
	{
		super(objet != null ? objet.getNomType() : "");
		this.objet = objet;
	}

	/** The object found. */
	public WDObjet getObjet()
	{
		return objet;
	}

	/** The message for the wanted type: the object's type, then the wanted one. */
	public String getMessage(int typeAttendu)
	{
		return MessageFormatter.format(getMessage(), ValueConverter.getTypeName(typeAttendu));
	}

	public String formatMessage(int typeAttendu) { return getMessage(typeAttendu); }
	public String buildMessage(int typeAttendu) { return getMessage(typeAttendu); }
	public String getMessageForLanguage(int typeAttendu) { return getMessage(typeAttendu); }
	public String getFormattedMessage(int typeAttendu) { return getMessage(typeAttendu); }
	public String getErrorMessage(int typeAttendu) { return getMessage(typeAttendu); }
}
