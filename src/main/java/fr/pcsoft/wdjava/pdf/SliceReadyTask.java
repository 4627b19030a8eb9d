package fr.pcsoft.wdjava.pdf;

/**
 * A Runnable task used to pass the reference of a slice that is ready (the
 * RenderTask has finished to render it) to the listener on the main thread.
 */
class SliceReadyTask implements Runnable
{
	final RenderHandler	handler;
	final BitmapTile	pageSlice;

	SliceReadyTask(RenderHandler handler, BitmapTile pageSlice)
	{
		this.handler = handler;
		this.pageSlice = pageSlice;
	}

	@Override
	public void run()
	{
		if (this.pageSlice.hasBitmap())
			this.handler.layout.listener.onSliceReady(this.pageSlice);
	}
}
