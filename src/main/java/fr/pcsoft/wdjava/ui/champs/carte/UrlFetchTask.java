/*
 * Runs a route download for a URL as an asynchronous operation: doWork hands the URL and resolver
 * to a RouteDownloadCallback, which reports back through displayRoute, displayError and endTask.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class UrlFetchTask extends AsyncOperation
{
  final LocationResolver builder;
  final ChampCarte champCarte;
  final StringBuilder url;

  UrlFetchTask(ChampCarte champCarte, StringBuilder url, LocationResolver builder)
  {
    super();
    this.champCarte = champCarte;
    this.url = url;
    this.builder = builder;
  }

  @Override
  protected void doWork()
  {
    RouteDownloadCallback downCallback = new RouteDownloadCallback(this);
    downCallback.download(url.toString(), builder);
  }

  /** The route's points are the result of the task. */
  void displayRoute(ExceptionList points)
  {
    setResult(points);
  }

  void displayError(Exception erreur)
  {
    setError(erreur);
  }

  /**
   * Completion is separate from setting the result, so a result or error stored before this call
   * is already in place when the operation completes.
   */
  void endTask()
  {
    complete();
  }
}
