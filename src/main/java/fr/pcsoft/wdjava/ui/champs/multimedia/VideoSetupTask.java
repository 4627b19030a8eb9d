/*
 * An asynchronous step that loads a URI into the multimedia control's video view. It first
 * registers an error listener and a prepared listener, both built on this task, and only then sets
 * the URI, so the outcome of loading reaches the task through them. Nothing is done once the
 * control has been released.
 */
package fr.pcsoft.wdjava.ui.champs.multimedia;

import android.net.Uri;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

class VideoSetupTask extends AsyncOperation {

   final WDChampMultimedia multimedia;
   final boolean lectureAuto;
   final Uri uri;

   VideoSetupTask(WDChampMultimedia multimedia,boolean lectureAuto,Uri uri) {
      this.multimedia = multimedia;
      this.lectureAuto = lectureAuto;
      this.uri = uri;
   }

   @Override
   protected void doWork() {
      if (!multimedia.isReleased()) {
         multimedia.videoHolder.getVideoView().setOnErrorListener(new VideoErrorListener(this));
         multimedia.videoHolder.getVideoView().setOnPreparedListener(new VideoPreparedListener(this));
         multimedia.videoHolder.getVideoView().setVideoURI(uri);
      }
   }
}
