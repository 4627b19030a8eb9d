/*
 * Style attached to one planning resource. It inherits from the planning's resource style, fetched
 * through owner.planning on every getParentStyle call. It keeps its own ColorInfo under property
 * id 12 instead of passing that id to DerivedStyle.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class RessourcePlanningStyle extends DerivedStyle
{
   final WDRessourcePlanning owner;
   
   RessourcePlanningStyle(WDRessourcePlanning _ressource)
   {
      owner = _ressource;
   }
   
   public Style getParentStyle()
   {
      return owner.planning.getStyleRessource();
   }
   
   /**
    * Starts null, so property 12 reads as null until it is set; other ids still go to the
    * superclass.
    */
   private ColorInfo value = null;
   @Override
   public Object getProperty(int propertyId)
   {
      switch (propertyId)
      {
         case 12 :
            return value;
      }
      return super.getProperty(propertyId);
   }
   @Override
   public void setProperty(int propertyId, Object value)
   {
      switch (propertyId)
      {
         case 12 :
            // The cast lets null through but throws ClassCastException for any value that is not a
            // ColorInfo.
            this.value = (ColorInfo) value;
            break;
         default:
            super.setProperty(propertyId, value);
      }
   }
   
}
