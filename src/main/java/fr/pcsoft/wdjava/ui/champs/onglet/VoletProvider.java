package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.FilsListable;

/**
 * Interface to get Volet implementation according to the provided field from the Tab control.
 */
public interface VoletProvider extends FilsListable
{
   /**
    * Method getVoletFromChamp. Get the right Volet according to the field provided<br>
    * @param champ field associated to the tab control
    * @return {@link Volet} the right volet
    */
   Volet getVoletFromChamp( Champ champ );

   /** the tab control's name (OngletDuChamp) */
   String getName();
}
