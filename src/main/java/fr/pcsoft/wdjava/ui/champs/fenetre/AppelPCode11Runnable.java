/*
 * Deferred task that fires event 11 on a window, but only if the window is still open and not
 * released at the moment it runs.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

class AppelPCode11Runnable implements Runnable
{
  final WDFenetre fenetre;
  
  
  AppelPCode11Runnable(WDFenetre fenetre)
  {
    this.fenetre = fenetre;
  }
  
  @Override
  public void run()
  {
    if(fenetre.estOuverte()
      && !fenetre.isReleased())
    {
      fenetre.appelPCode(11);
    }
  }
}
