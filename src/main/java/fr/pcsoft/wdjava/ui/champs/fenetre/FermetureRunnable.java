/*
 * Runs a window's close sequence. It fires event 14 and marks demandeFermetureFaite. If the window
 * is still open, it then fires event 35, records the close in telemetry when that is active,
 * notifies close listeners from last to first, and sets the initial focus. An
 * InterruptionException ends the sequence quietly. In every case the finally block posts message
 * 5182 to the dispatcher's handler if the window is still open and not being destroyed.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.os.Message;

import fr.pcsoft.wdjava.core.controle.InterruptionException;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;

class FermetureRunnable implements Runnable
{
  final WDFenetre fenetre;
  
  
  
  /**
   * Text logged with a telemetry failure, built once when the class loads.
   */
  private static final String MESSAGE = decryptString(toXorChars(""));
  
  
  @Override
  public void run()
  {
    try
    {
      try
      {
        // An already closed window ends the run here, and the finally block then sends nothing
        // because the window is not open.
        if(!fenetre.estOuverte())
        {
          return;
        }
        try
        {
          fenetre. appelPCode(14);
        }
        catch(WDException e)
        {
          // If event 14 throws, the window is closed with that exception passed to ferme. The open
          // check below then stops the sequence if that close took effect.
          fenetre.ferme(false,false,e);
        }
        // Set even when event 14 failed, as long as no InterruptionException escaped.
        fenetre.demandeFermetureFaite = true;
        if(!fenetre.estOuverte())
        {
          return;
        }
        
        fenetre. appelPCode(35);
        if(WDTelemetrie.getInstance(). isActive())
        {
          try
          {
            if( fenetre.infosTelemetrie != null)
            {
              WDTelemetrie.getInstance().enregistrerFermeture(
                fenetre.infosTelemetrie. getNom(),
                fenetre.infosTelemetrie. getNomComplet());
            }
          }
          catch(WDJNIException e)
          {
            // A telemetry failure is only logged, so listeners and focus still run.
            DebugLog.log(MESSAGE,e);
          }
        }
        if( fenetre. ecouteursFermeture != null)
        {
          if( !fenetre.ecouteursFermeture.isEmpty())
          {
            // Walking from the end and checking the current size before each get keeps the index
            // valid when a listener removes entries. Null entries are skipped.
            for(int idx = fenetre.ecouteursFermeture.size()-1;idx>= 0;--idx)
            {
              // La liste peut être modifiée pendant les appels
              if(idx<fenetre.ecouteursFermeture.size())
              {
                FermetureListener listener = fenetre.ecouteursFermeture.get( idx);
                if(listener != null)
                {
                  listener. onFermeture(fenetre);
                }
              }
            }
          }
        }
        fenetre.focusInitial();
      }
      catch(InterruptionException e)
      {
        // Traitement interrompu : rien de plus à faire
      }
    }
    finally
    {
      try
      {
        // A window being destroyed, or one that is no longer open, gets no 5182 message.
        if(!fenetre.isEnDestruction())
        {
          if(fenetre.estOuverte())
          {
            Message.obtain(
              MessageDispatcher.getHandler(),
              5182)
              .sendToTarget();
          }
        }
      }
      catch(WDException e)
      {
        throw e;
      }
    }
  }
  
  
  FermetureRunnable(WDFenetre fenetre)
  {
    this.fenetre = fenetre;
  }
  
  
  
  
  
  /**
   * Returns the string's characters. It XORs the character with '|' only when there is exactly
   * one; any other length is returned unchanged.
   */
  private static char[] toXorChars(String s)
  {
    final char[] chars = s.toCharArray();
    if(chars.length==1)
    {
      chars[0] ^= '|';
    }
    return chars;
  }
  
  /**
   * XORs each character in place with one of five keys chosen by its index modulo 5, then returns
   * the interned result.
   */
  private static String decryptString(char[] chars)
  {
    for(int i = 0,length = chars.length;length>i;i++)
    {
      final char c = chars[i];
      final char k;
      switch(i%5)
      {
        case 0:
          k = 0x1;
          break;
        case 1:
          k = 0x11;
          break;
        case 2:
          k = 0x9;
          break;
        case 3:
          k = 0x66;
          break;
        default:
          k = 0x7C;
      }
      chars[i] = (char) (c^k);
    }
    return new String(chars).intern();
  }
}
