/*
 * Visitor that calls onCreateWindow on each control it is handed. Both visit methods return true,
 * so a walk using it goes on over every control and child element.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class ControleFenetreListener implements ChampVisitor
{
  final ChampContainer container;
  
  
  
  

  
  
  @Override
  public boolean visitChamp(ChampInstallable controle)
  {
    controle.onCreateWindow();
    return true;
  }

  @Override
  public boolean visitFils(ElementUI fils)
  {
    return true;
  }
  
  
  
  ControleFenetreListener(ChampContainer container)
  {
    this.container = container;
  }
}
