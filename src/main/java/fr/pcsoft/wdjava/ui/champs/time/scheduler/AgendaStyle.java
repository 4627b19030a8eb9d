/*
 * A brush style for the planning-and-agenda control that keeps its owning control and reports that
 * owner's styleDefaut as its parent style.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.BrushStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaStyle extends BrushStyle{

   final WDChampPlanningEtAgenda owner ;

   AgendaStyle(WDChampPlanningEtAgenda pOwner,BorderSnapshot pBordure,Font pFont,ColorInfo pCouleurFont,ColorInfo pCouleurFond,int pAlignementHorizontal,int pAlignementVertical){
      super(pBordure,pFont,pCouleurFont,pCouleurFond,pAlignementHorizontal,pAlignementVertical) ;
      owner = pOwner ;
   }


   @Override
   public Style getParentStyle(){
      // Read on every call, so the parent is whatever styleDefaut the owner holds at that moment.
      return owner.styleDefaut ;
   }
}
