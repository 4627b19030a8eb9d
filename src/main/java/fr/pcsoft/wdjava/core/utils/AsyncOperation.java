/*
 * Runs a piece of work that may finish later and makes the caller of execute wait for it. execute
 * calls onStart and doWork, then, unless the work has already finished, blocks in
 * MessageDispatcher.waitForMessage until complete sends a Message whose what matches the id drawn
 * for this run. Worker code ends the wait through postResult or postError, which store the outcome
 * and post a runnable that calls complete on the captured handler's thread, or by calling
 * complete(T) or completeWithError directly. Result, error and finished state are shared fields,
 * and execute rethrows a stored error once the wait is over.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

public abstract class AsyncOperation<T> {

   /**
    * Set in the constructor. Only an operation created off the main thread captures a handler in
    * execute, and only one created on the main thread can show the progress toast.
    */
   private final boolean  onMainThread;
   /**
    * Stays -1 until execute draws an id with MessageDispatcher.newMessageId; complete sends a
    * message with this what to end the wait.
    */
   private int            messageWhat     = -1;
   private boolean        finished        = false;
   private Exception      error           = null;
   private T              result          = null;
   private Handler        handler         = null;
   /**
    * Set by abort; it makes complete report any stored error and skip the wake-up message.
    */
   private boolean        abortRequested  = false;
   /**
    * Bit in execute's flags that asks for a progress toast during the wait.
    */
   public static final int STATE_SHOW_PROGRESS = 1;
   /**
    * Bit in execute's flags that turns a run still unfinished after the wait into a WDException2
    * instead of a quiet return.
    */
   public static final int FLAG_REQUIRE_RESULT = 2;
   private static final String ERROR_MESSAGE = decode(toChars(""));


   public AsyncOperation() {
      super();
      this.onMainThread = ThreadUtils.isMainThread();
   }


   protected void onStart() {
   }

   protected abstract void doWork();


   public final T getResult() {
      return result;
   }

   public final void execute(  int flags, String messageToShow, int clientId)
      throws Exception  {
      // A negative client id is clamped, so -5 becomes 0.
      if (clientId < 0) {
         clientId = 0;
      }
      onStart();
      try {
         if (!onMainThread) {
            handler = MessageDispatcher.getHandler();
         }
         // doWork may call complete itself; finished is then already true, and neither the wait
         // nor the toast happens.
         doWork();
         if (!finished) {
            messageWhat = MessageDispatcher.newMessageId();
            // Example: with flags 3 on the main thread, the UI not busy and the runtime not ready,
            // the toast is shown; with flags 2 it is not, because 2 & 1 is 0.
            boolean doShowProgress = 1 == (flags & STATE_SHOW_PROGRESS) && onMainThread && !UiThreadHelper.isBusy() && !ApplicationRuntime2.getInstance().isReady();
            if (doShowProgress){
               if (messageToShow.equals(""))  {
                  messageToShow = (ApplicationRuntime2.getInstance().getDefaultMessage());
                  if (messageToShow == null) {
                     messageToShow = "";
                  }
               }
               ToastHelper.getToast().show(messageToShow);
            }
            if (!finished ) {
                MessageDispatcher.waitForMessage(clientId, messageWhat, 3,  null);
            }
            if (doShowProgress) {
               ToastHelper.getToast().hide();
            }
         }
      } catch (Exception e) {
         // The exception is stored and rethrown below, so the finally block still marks the
         // operation finished.
         setError(e);
      }
      try {
         if (this.error != null) {
            throw this.error;
         }
         if (!this.finished && (flags & FLAG_REQUIRE_RESULT) == FLAG_REQUIRE_RESULT) {
            throw (new WDException2(MessageFormatter.getMessage(ERROR_MESSAGE, new String[0])));
         }
      } finally {
         // Runs on every exit, so a late complete call returns at once and sends no message.
         if (!this.finished) {
            this.markFinished();
         }
      }
   }


   protected void setError( Exception error) {
      this.error =  error;
   }

   public boolean isFinished() {
      return finished;
   }

   /**
    * Once the operation is finished this is a no-op, so only the first of several completion calls
    * counts. On the normal path finished is set before the message goes out, so execute sees it
    * when it wakes.
    */
   public void complete() {
      if (isFinished()) {
         return;
      } if (abortRequested) {
         if (error != null) {
            WDErreurManager.handleException(error);
         }
         markFinished();
      } else {
         markFinished();
         Handler targetHandler = handler;
         // Falls back to the dispatcher's handler when execute ran on the main thread and captured
         // none.
         if (null==handler) {
            targetHandler = MessageDispatcher.getHandler();
         }
         Message.obtain(targetHandler, messageWhat).sendToTarget();
      }
   }


   /**
    * Stores the result now and lets complete run on the captured handler's thread, or on the main
    * thread when none was captured; the wake-up message is sent from there.
    */
   public void postResult(T result) {
      setResult(result);
      Handler targetHandler = handler;
      if (null==targetHandler) {
         targetHandler= ThreadUtils.getMainHandler();
      }
      targetHandler.post(new ValuePostRunnable(this));
   }


   /**
    * The error stored here is what execute rethrows after waking or, after abort, what complete
    * passes to WDErreurManager.
    */
   public final void postError( Exception exception) {
      setError(exception);
      Handler targetHandler = handler;
      if (null==targetHandler) {
         targetHandler= ThreadUtils.getMainHandler();
      }
      targetHandler.post(new ExceptionPostRunnable(this));
   }


   public final void abort() {
      // The flag must be set before doWork runs again, so that a completion from this run takes
      // the abort branch of complete.
      this.abortRequested = true;
      this.onStart();
      this.doWork();
   }


   protected final void setResult(T result) {
      this.result = result;
   }


   protected void markFinished() {
      this.finished = true;
   }


   public final void deliver(T result) { postResult(result); }

   public final void deliverError(Exception exception) { postError(exception); }

   public final void executeSimple() throws Exception {
      // Passes no flags, so no toast is shown, and an unfinished run returns without an exception.
      this.execute(0, "", 0);
   }

   // Decodes the obfuscated string constants
   private static String decode(char[] chars) {
      // Each char is XORed with a key chosen by its position modulo 5, and the result is interned;
      // applying the same keys twice restores the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 26;
               break;
            case 2:
               key = 69;
               break;
            case 3:
               key = 41;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A one-character string gets an extra XOR here before decode applies its own key.
      if (chars.length == 1) {
         chars[0] ^= 125;
      }
      return chars;
   }

   /** The work ends with its result (setResult, then complete()). */
   public void complete(T result) {
      setResult(result);
      complete();
   }

   /** The work ends with an error (setError, then complete()). */
   public void completeWithError(Exception error) {
      setError(error);
      complete();
   }
}
