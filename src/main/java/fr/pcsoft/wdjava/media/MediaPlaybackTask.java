/*
 * Starts the owner's player as an asynchronous operation, setting the completion listener tied to
 * this task before start so completion is reported.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class MediaPlaybackTask extends AsyncOperation {

   final PlayerController owner;


   MediaPlaybackTask( PlayerController owner) {
      this.owner = owner;
   }


   @Override
   protected void doWork() {
      this.owner.player.setOnCompletionListener(new PlaybackCompletionListener(this));
      this.owner.player.start();
   }

}
