/*
 * Brush-painted style for part of an agenda control: fill code and brush index go to BrushStyle,
 * and any property left unset is inherited from the owning control's styleDefaut, which
 * getParentStyle reads again on every call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BrushStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaBaseStyle extends BrushStyle
{
   final WDChampPlanningEtAgenda owner;

   public Style getParentStyle()
   {
      return owner.styleDefaut;
   }

   AgendaBaseStyle(WDChampPlanningEtAgenda scheduler,
         BorderSnapshot borderSnapshot, Font font,
         ColorInfo borderColor, ColorInfo backgroundColor, int fillCode,
         int brushIndex)
   {
      super(borderSnapshot, font, borderColor, backgroundColor, fillCode,
            brushIndex);
      this.owner = scheduler;
   }
}
