/*
 * Runnable whose run simply calls the static EditTextUtils.refresh(), for code that needs that
 * call packaged as a Runnable.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

class RefreshRunnable implements Runnable
{
   final BaseChampSaisie champSaisie;

   @Override
   public void run()
   {
      EditTextUtils.refresh();
   }

   RefreshRunnable( BaseChampSaisie a_champSaisie )
   {
      champSaisie = a_champSaisie;
   }
}
