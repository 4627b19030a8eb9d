/*
 * On application exit, closes every context in the shared WDHF_Contexte.contextes list by calling
 * fermer on each entry from last to first, while holding that list's lock.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

final class AllContextsReleaser extends ApplicationComponent
{
  public AllContextsReleaser()
  {
    super();
  }

  @Override
  public void onExit()
  {
    synchronized (WDHF_Contexte.contextes)
    {
      if (!WDHF_Contexte.contextes.isEmpty())
      {
        for (int index = WDHF_Contexte.contextes.size() - 1; index >= 0; index--)
        {
          (WDHF_Contexte.contextes.get(index)).fermer();
        }
      }
    }
  }
}
