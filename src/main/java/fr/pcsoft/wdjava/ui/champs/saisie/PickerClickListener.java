/*
 * Click listener for date and time input fields. It acts only when the field's _getEtat() is 0. It
 * opens a time picker or a date picker through MsgBoxManager, starting from the value in the
 * field's MasqueDateHeure mask. A non-null result becomes the field's value, and then
 * notifierModification is called.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.View;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;
import fr.pcsoft.wdjava.ui.masque.MasqueDateHeure;

class PickerClickListener implements View.OnClickListener
{
   final BaseChampSaisie champSaisie;

   @Override
   public void onClick( View a_arg )
   {
      // In any other state the click does nothing.
      if( champSaisie._getEtat() == 0 )
      {
         // Type 3 is a time input, anything else picks a date
         if( champSaisie.typeSaisie == 3 )
         {
            // The cast throws a ClassCastException if masqueSaisie is not a MasqueDateHeure.
            final WDHeure date = MsgBoxManager.getInstance().formatTime( ( (MasqueDateHeure) champSaisie.masqueSaisie ).getHeure(), true, "" );
            // A null result leaves the value unchanged and sends no notification.
            if( date != null )
            {
               champSaisie.setValeur( date );
               champSaisie.notifierModification();
            }
         }
         else
         {
            // This branch handles every typeSaisie other than 3, so any unrecognised type also
            // gets the date picker.
            final WDDate date = MsgBoxManager.getInstance().formatDate( ( (MasqueDateHeure) champSaisie.masqueSaisie ).getDate(), "" );
            if( date != null )
            {
               champSaisie.setValeur( date );
               champSaisie.notifierModification();
            }
         }
      }
   }

   PickerClickListener( BaseChampSaisie a_champSaisie )
   {
      champSaisie = a_champSaisie;
   }
}
