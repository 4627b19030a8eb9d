/*
 * Brush style for a planning control that inherits unset values from the planning's styleDefaut.
 * When resolving, it treats property id 12 as id 3, so a lookup of 12 gives whatever
 * super.resolveProperty returns for 3.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BrushStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class PlanningIndexedStyle extends BrushStyle
{
   PlanningIndexedStyle(WDChampPlanning _planning, BorderSnapshot _borderSnapshot, Font _font,
         ColorInfo _couleurInfo_contour, ColorInfo _couleurInfo_fond,
                  int _nCodeRemplissageInfo,int _nIndiceBrosse)
   {
      super(_borderSnapshot, _font, _couleurInfo_contour, _couleurInfo_fond,_nCodeRemplissageInfo,_nIndiceBrosse);
      owner = _planning;
   }

   /**
    * Set once in the constructor; getParentStyle reads its styleDefaut on every call, so a
    * replaced default style is seen at once.
    */
   final WDChampPlanning owner;

   public Style getParentStyle()
   {
      return owner.styleDefaut;
   }

   @Override
   public Object resolveProperty(int propriete, Object valeur)
   {
      // Property 12 is resolved as property 3
      return super.resolveProperty(
            propriete == 12 ?
                        3
                  : propriete, valeur);
   }
}
