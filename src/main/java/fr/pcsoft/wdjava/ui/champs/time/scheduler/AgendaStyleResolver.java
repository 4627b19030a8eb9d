/*
 * Derived agenda style built from a font and two colours, with no border snapshot, whose parent
 * follows the date shown by the owner's view in the same order as AgendaStateStyle.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaStyleResolver extends DerivedStyle {
   final WDChampPlanningEtAgenda owner;

   AgendaStyleResolver(WDChampPlanningEtAgenda scheduler, Font font,
         ColorInfo borderColor, ColorInfo backgroundColor) {
      super(font, borderColor, backgroundColor);
      this.owner = scheduler;
   }

   @Override
   public Style getParentStyle() {
      PackedDate date = this.owner.view.getDate();
      // A null date skips every test and falls through to styleDefaut; otherwise the flag wins
      // over the weekday, so a flagged Sunday resolves to styleJourFerie.
      if (date != null) {
         if (date.isFlagged()) {
            return this.owner.styleJourFerie;
         }

         if (date.isSaturday()) {
            return this.owner.styleSamedi;
         }

         if (date.isSunday()) {
            return this.owner.styleDimanche;
         }
      }

      return this.owner.styleDefaut;
   }
}
