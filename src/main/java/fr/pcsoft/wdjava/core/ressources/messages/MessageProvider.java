package fr.pcsoft.wdjava.core.ressources.messages;

/** The message formatter under the name some callers use: see {@link MessageFormatter}. */
public final class MessageProvider extends MessageFormatter
{
	private MessageProvider()
	{
	}
}
