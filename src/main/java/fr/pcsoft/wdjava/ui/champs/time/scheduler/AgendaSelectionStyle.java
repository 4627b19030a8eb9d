/*
 * Bordered agenda style that stores one integer of its own under property id 11 and hands every
 * other id to BorderedStyle, both when reading and when writing. Like the other agenda styles, it
 * inherits unset values from the owner's styleDefaut.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BorderedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaSelectionStyle extends BorderedStyle
{
   final WDChampPlanningEtAgenda owner;

   public Style getParentStyle()
   {
      return owner.styleDefaut;
   }

   /**
    * Value returned for property 11; it stays 0 until setProperty stores another one.
    */
   private int selectedIndex = 0;

   AgendaSelectionStyle(WDChampPlanningEtAgenda scheduler,
         BorderSnapshot borderSnapshot, Font font,
         ColorInfo borderColor, ColorInfo backgroundColor)
   {
      super(borderSnapshot, font, borderColor, backgroundColor);
      this.owner = scheduler;
   }

   @Override
   public Object getProperty(int propertyId)
   {
      switch (propertyId)
      {
         case 11 :
            return selectedIndex;
      }
      return super.getProperty(propertyId);
   }

   @Override
   public void setProperty(int propertyId, Object newValue)
   {
      switch (propertyId)
      {
         case 11 :
            // The new value must be an Integer: a null fails on unboxing and another type fails on
            // the cast, and neither case reaches the superclass.
            selectedIndex = ((Integer) newValue).intValue();
            break;
         default:
            super.setProperty(propertyId, newValue);
      }
   }
}
