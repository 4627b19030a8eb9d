/*
 * FilsManager whose getContainer returns the ChampContainer given at construction, so child
 * management works against that container.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.FilsManager;

class FenetreAccessor extends FilsManager
{
  final ChampContainer container;
  
  
  FenetreAccessor(ChampContainer container)
  {
    this.container = container;
  }
  
  
  @Override
  public ChampContainer getContainer()
  {
    return container;
  }
}
