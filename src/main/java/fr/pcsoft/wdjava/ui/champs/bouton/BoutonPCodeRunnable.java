/*
 * Runnable that has the listener's button run appelPCode_TLM with arguments 18 and 1.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

class BoutonPCodeRunnable implements Runnable
{
  final ButtonClickListener listener;
  
  BoutonPCodeRunnable(ButtonClickListener inButtonClickListener)
  {
    listener = inButtonClickListener;
  }
  
  @Override
  public void run()
  {
    listener.button.appelPCode_TLM(18, 1);
  }
}
