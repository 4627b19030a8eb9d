/*
 * Deferred task posted when Enter is released in a window; it fires event 18 on the window's
 * default button. The checks on that button are made in FenetreContentView.dispatchKeyEvent before
 * posting.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

class BoutonEntreeRunnable implements Runnable
{
  final FenetreContentView fenetreContentView;
  
  
  BoutonEntreeRunnable(FenetreContentView fenetreContentView)
  {
    this.fenetreContentView = fenetreContentView;
  }
  
  @Override
  public void run()
  {
    fenetreContentView. fenetre.boutonDefaut.appelPCode(
      18);
  }
}
