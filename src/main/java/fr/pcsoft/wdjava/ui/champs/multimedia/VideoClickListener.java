/*
 * Forwards every click on the view it is set on to the multimedia control, which runs its
 * processing 1128.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.view.View;

class VideoClickListener implements View.OnClickListener {

   private final WDChampMultimedia multimedia;

   VideoClickListener(WDChampMultimedia multimedia) {
      this.multimedia = multimedia;
   }

   @Override
   public void onClick(View v) {
      multimedia.appelPCode(1128);
   }
}
