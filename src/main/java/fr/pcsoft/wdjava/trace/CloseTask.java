/*
 * Runs the close hook, so FileLogger can post it to the main thread.
 */
package fr.pcsoft.wdjava.trace;

final class CloseTask implements Runnable {

   @Override
   public void run() {
      LogHooks.onClose();
   }

}
