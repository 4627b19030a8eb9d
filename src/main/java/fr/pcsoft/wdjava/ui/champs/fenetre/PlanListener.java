/*
 * Visitor that moves each visited control to plane nPlan through majPlan. Both methods return
 * true, so a walk using it goes on over every element.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class PlanListener implements ChampVisitor
{
  final ChampContainer container;
  final int nPlan;
  
  
  
  
  @Override
  public boolean visitChamp(ChampInstallable controle)
  {
    ( (ChampBase) controle).majPlan(nPlan);
    return true;
  }
  
  @Override
  public boolean visitFils(ElementUI fils)
  {
    return true;
  }
  
  
  
  PlanListener(ChampContainer container, int plan)
  {
    this.container = container;
    nPlan = plan;
  }
  
  
}
