/*
 * Bordered style for an agenda control whose parent is always the owner's styleDefaut, read on
 * each getParentStyle call rather than captured at construction, so a later change to that field
 * is picked up.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BorderedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaDefaultStyle extends BorderedStyle
{
   final WDChampPlanningEtAgenda owner;

   public Style getParentStyle()
   {
      return owner.styleDefaut;
   }

   AgendaDefaultStyle(WDChampPlanningEtAgenda scheduler,
         BorderSnapshot borderSnapshot, Font font,
         ColorInfo borderColor, ColorInfo backgroundColor)
   {
      super(borderSnapshot, font, borderColor, backgroundColor);
      this.owner = scheduler;
   }
}
