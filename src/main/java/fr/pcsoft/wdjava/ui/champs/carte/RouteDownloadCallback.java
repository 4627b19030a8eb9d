/*
 * Handles a finished route download: a successful result is shown as a route, otherwise its error
 * is shown, and endTask runs in both cases.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

class RouteDownloadCallback extends RouteDownloadTask
{
	final UrlFetchTask		urlFetchTask;

	@Override
	protected void onPostExecute(ExceptionList p_exceptions)
	{
		if (p_exceptions.isSuccess())
		{
			urlFetchTask.displayRoute(p_exceptions);
		}
		else
		{
			urlFetchTask.displayError(p_exceptions.getError());
		}

		urlFetchTask.endTask();
	}

	RouteDownloadCallback(UrlFetchTask p_urlFetchTask)
	{
		super();
		this.urlFetchTask = p_urlFetchTask;
	}
}
