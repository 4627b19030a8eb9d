/*
 * A task whose run survives one OutOfMemoryError. On that error it asks the runtime to release
 * memory, logs the error, requests garbage collection and runs the task once more through runOnce;
 * a second OutOfMemoryError is reported to the user through WDErreurManager instead of propagating
 * out of run. Exceptions thrown by call never reach this code, because CallableTask.run already
 * stores them, and any other Error still propagates.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

public abstract class MemorySafeTask<T> extends CallableTask<T> {

   /**
    * Index 1 is the tag used to log the first failure, and index 0 is the message shown after the
    * second.
    */
   private static final String   MESSAGES[] = { decode(toChars("")),
      decode(toChars("")) };

   public MemorySafeTask() {
      super();
  }

   @Override
   public void run() {
      try {
         super.run();
      } catch (OutOfMemoryError e) {
         ApplicationRuntime2.getInstance().releaseMemory();
         DebugLog.logError(MESSAGES[1], e);
         // On nettoie le maximum
         // Puis on retente la requete une derniere fois
         System.gc();
         try{
            runOnce();
         }catch(OutOfMemoryError e2) {
            // Si on a de nouveau une exception
            // On affiche une erreur
            WDErreurManager.showError(MessageFormatter.getMessage(MESSAGES[0], new String[0]));
         }
      }
   }


   /**
    * Runs the task once, without memory protection.
    */
   protected void runOnce() {
      super.run();
   }

   // Decodes the obfuscated string constants
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 110;
               break;
            case 1:
               key = 36;
               break;
            case 2:
               key = 57;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 68;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 68;
      }
      return chars;
   }
}
