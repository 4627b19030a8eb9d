package fr.pcsoft.wdjava.core.ressources.messages;

/** The message formatter under the name some callers use: see {@link MessageFormatter}. */
public final class MessageManager extends MessageFormatter
{
	private MessageManager()
	{
	}
}
