/*
 * Adapts a Callable to Runnable. run invokes call once and keeps either the returned value or the
 * thrown Exception, and getResult returns that value or rethrows that exception. Errors are not
 * caught, so they propagate out of run.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

public abstract class CallableTask<T> implements Runnable, Callable<T> {

   private T         result  = null;
   private Exception error   = null;


   public CallableTask() {
      super();
   }

   public final T getResult() throws Exception {
     if (this.error !=null) {
        throw this.error;
     }
     return this.result;
   }

   public void run() {
      try {
         this.storeResult(call());
      } catch (Exception e) {
         error = e;
      }
   }

   private  final void storeResult(T result){
      this.result = result;
   }


}
