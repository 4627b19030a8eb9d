/*
 * Bordered agenda style whose parent depends on the date the owner's view currently shows, so the
 * same style inherits different values as that date changes. The flag is tested before the
 * weekday: a flagged Saturday gives styleJourFerie, an unflagged Saturday gives styleSamedi and an
 * unflagged Sunday gives styleDimanche. Any other day, or a null date from the view, gives
 * styleDefaut.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BorderedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaStateStyle extends BorderedStyle
{
   final WDChampPlanningEtAgenda owner;

   public Style getParentStyle()
   {
      PackedDate date = owner.view.getDate();
      if (date != null)
      {
         if (date.isFlagged())
         {
            return owner.styleJourFerie;
         }
         else
         {
            if (date.isSaturday())
            {
               return owner.styleSamedi;
            }
            else
            {
               if (date.isSunday())
               {
                  return owner.styleDimanche;
               }
            }
         }
      }
      return owner.styleDefaut;
   }

   AgendaStateStyle(WDChampPlanningEtAgenda scheduler,
         BorderSnapshot borderSnapshot, Font font,
         ColorInfo borderColor, ColorInfo backgroundColor)
   {
      super(borderSnapshot, font, borderColor, backgroundColor);
      this.owner = scheduler;
   }
}
