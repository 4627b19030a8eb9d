/*
 * Calls notifyAll on itself after each run, even when an Error escapes, so threads waiting on the
 * task wake when it ends.
 */
package fr.pcsoft.wdjava.core.utils;

public abstract class NotifyingTask<T> extends CallableTask<T> {

   /**
    * Creates a NotifyingTask.
    */
   public NotifyingTask() {
      super();
   }

   @Override
   public void run() {
      try {
         super.run();
      } finally {
         synchronized (this) {
            this.notifyAll();
         }
      }
   }
}
