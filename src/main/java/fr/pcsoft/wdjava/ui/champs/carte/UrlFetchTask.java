package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class UrlFetchTask extends AsyncOperation
{
  final LocationResolver builder;
  final WDChampCarte champCarte;
  final StringBuilder url;

  UrlFetchTask(WDChampCarte champCarte, StringBuilder url, LocationResolver builder)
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
}
