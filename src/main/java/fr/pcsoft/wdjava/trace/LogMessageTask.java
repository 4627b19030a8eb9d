package fr.pcsoft.wdjava.trace;

/** Hands a trace message to the trace display on the main thread. */
final class LogMessageTask implements Runnable
{
	private final String message;

	LogMessageTask(String message)
	{
		this.message = message;
	}

	@Override
	public void run()
	{
		LogHooks.forwardMessage(message);
	}
}
