/*
 * Hands out view identifiers: from API level 17 it delegates to View.generateViewId, otherwise it
 * advances a counter shared by all threads.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator
{
	  private static final AtomicInteger idCounter = new AtomicInteger(1);

	  public final static int nextId()
	  {
		  int iId;
	    if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR1))
	    	iId = View.generateViewId();
	    else 
	    {
	      // Compteur local : renvoie la valeur courante, la suivante reboucle à 1 au-delà de 0xFFFFFF
	      int iNewValue;
	      // The compare-and-set retry stops two threads from getting the same value; a counter at
	      // 0xFFFFFF returns 0xFFFFFF and stores 1.
	      do 
	      {
	        iId = idCounter.get();
	        iNewValue = iId + 1;
	        if (iNewValue > 0xFFFFFF)
	          iNewValue = 1; 
	      } while (!idCounter.compareAndSet(iId, iNewValue));
	    }
	    return iId;
	  }
}
