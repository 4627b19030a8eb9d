/*
 * An asynchronous operation whose work step does nothing; it only keeps the map control it was
 * made for.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class NoOpTask extends AsyncOperation
{
  final WDChampCarteV2 champCarte;

  NoOpTask(WDChampCarteV2 champCarte)
  {
    super();
    this.champCarte = champCarte;
  }

  @Override
  protected void doWork()
  {
  }
}
