/*
 * When the media player has prepared the video, it hands the player and the task's auto-play flag
 * to the multimedia control, then marks the task complete.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

   private final VideoSetupTask task;

   VideoPreparedListener(VideoSetupTask task) {
      this.task = task;
   }

   @Override
   public void onPrepared(MediaPlayer mp) {
      task.multimedia.prepareVideo(mp,task.lectureAuto);
      task.complete();
   }
}
