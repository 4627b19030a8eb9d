/*
 * Deferred task that applies a stored width and height to a window through setTailleUtile when it
 * runs.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

class TailleUtileRunnable implements Runnable
{
  final WDFenetre fenetre;
  final int nWidth;
  final int nHeight;
  
  
  
  
  @Override
  public void run()
  {
    fenetre.setTailleUtile(nWidth, nHeight);
  }
  
  
  
  TailleUtileRunnable(WDFenetre fenetre, int width, int height)
  {
    this.fenetre = fenetre;
    nWidth = width; nHeight = height;
  }
}
