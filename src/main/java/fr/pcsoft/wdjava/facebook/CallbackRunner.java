/*
 * Runnable that, when run, asks the SessionManager singleton to dispatch a request for the owner's
 * handle, using the MODE_POST value of the owner's config.
 */
package fr.pcsoft.wdjava.facebook;

class CallbackRunner implements Runnable
{
	final CallbackOwner owner;

	CallbackRunner( CallbackOwner owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		SessionManager.getInstance().dispatchRequest(CallbackOwner.getHandle( owner ) , CallbackOwner.getConfig( owner ).MODE_POST);
	}
}
