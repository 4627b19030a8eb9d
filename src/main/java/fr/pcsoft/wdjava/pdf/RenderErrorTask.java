package fr.pcsoft.wdjava.pdf;

/**
 * A Runnable task used to pass the message of a rendering error to the
 * listener on the main thread.
 */
class RenderErrorTask implements Runnable
{
	final RenderHandler	handler;
	final RenderException	error;

	RenderErrorTask(RenderHandler handler, RenderException error)
	{
		this.handler = handler;
		this.error = error;
	}

	@Override
	public void run()
	{
		this.handler.layout.listener.onError(this.error.getMessage());
	}
}
