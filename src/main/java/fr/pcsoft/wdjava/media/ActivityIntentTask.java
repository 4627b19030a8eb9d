/*
 * Launches an external activity for a result and waits for its answer through a broadcast
 * receiver, as an asynchronous operation. doWork builds an implicit intent, pins it to one of two
 * preferred packages when either is installed, and adds the formats as an extra. If no handler
 * exists, it shows a dialog that can open a view intent, then fails the task. Otherwise it
 * registers an IntentResultReceiver for the same action, and the static deliverResult and
 * deliverError methods finish the task.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.util.List;

final class ActivityIntentTask extends AsyncOperation {

   /**
    * Decoded once when the class loads and picked by index; index 8 is both the intent action and
    * the receiver's filter action, so the two always match.
    */
   private static final String[] encodedStrings = new String[] {decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars(""))
                                                               , decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")), decryptString(stringToChars("")) };


   final String formats;
   final Activity activity;


   ActivityIntentTask( String formats, Activity activity) {
      this.formats = formats;
      this.activity = activity;
   }


   @Override
   protected void doWork() {
      Intent intent = new Intent(encodedStrings[8]);
      intent.addCategory(encodedStrings[9]);
      // Only activities matching both the action and the category are listed; flags 0 adds no
      // further match restriction.
      List<ResolveInfo> activities = ApplicationRuntime2.getInstance().getPackageManager().queryIntentActivities(intent, 0);

      // Use one of the two preferred handler packages when it is installed
      for(ResolveInfo info : activities) {
         // The first listed activity from either package wins; with neither present the intent
         // stays implicit and the system picks a handler.
         if(info.activityInfo.packageName.equals(encodedStrings[3]) || info.activityInfo.packageName.equals(encodedStrings[6])) {
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            break;
         }
      }

      // formats must not be null; an empty value sends no extra.
      if(!this.formats.equals("")) {
         intent.putExtra(encodedStrings[0], this.formats.toString());
      }

      try {
         // Request code 4099 identifies this launch when its result reaches the activity.
         this.activity.startActivityForResult(intent, 4099);
      } catch (ActivityNotFoundException e) {
         // No handler was found: the dialog's two buttons carry the values 1 and 0, and a result
         // of 1 opens a view intent on the parsed URI.
         if(MsgBoxManager.getInstance().showNative(MessageFormatter.getMessage(encodedStrings[7]), (fr.pcsoft.wdjava.core.WDObjet)null, new String[]{MessageFormatter.getMessage(encodedStrings[1]), MessageFormatter.getMessage(encodedStrings[4])}, new int[]{1, 0}, 0, 1, 1, "", 0, 0) == 1) {
            Uri uri = Uri.parse(encodedStrings[10]);
            Intent viewIntent = new Intent(encodedStrings[2], uri);
            this.activity.startActivity(viewIntent);
         }

         // Whatever the choice, the task fails with a MediaException and returns before any
         // receiver is registered.
         String message = MessageFormatter.formatMessage(encodedStrings[5], new String[0]);
         this.postError(new MediaException(message));
         return;
      }

      // Registered only after a successful launch and filtered on the launched intent's own
      // action.
      IntentResultReceiver receiver = new IntentResultReceiver(this);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      {
         // From API 33 an export flag is given; not exported limits delivery to broadcasts sent
         // within this app.
         this.activity.registerReceiver(receiver, new IntentFilter(encodedStrings[8]), Context.RECEIVER_NOT_EXPORTED);
      }
      else
      {
         this.activity.registerReceiver(receiver, new IntentFilter(encodedStrings[8]));
      }
   }


   /**
    * Static bridges that finish the given task with a result or an error on behalf of other
    * classes in the package.
    */
   static void deliverResult(ActivityIntentTask task, Object result) {
      task.complete(result);
   }


   static void deliverError(ActivityIntentTask task, Exception error) {
      task.completeWithError(error);
   }


   // XOR-decodes a string with a five-value rolling key
   private static String decryptString( char[] chars) {
      int index = 0;
      int length = chars.length;

      while(true) {
         if(length <= index) {
            String result = new String(chars);
            return result.intern();
         }

         char current = chars[index];
         // Index 7, for example, gives 7 % 5 = 2 and key 54; the array is changed in place and
         // then interned as a string.
         int keyIndex = index % 5;
         char key = '\uFFFF';
         switch(keyIndex) {
         case 0:
            key = 114;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 54;
            break;
         case 3:
            key = 56;
            break;
         case 4:
            key = 117;
         }

         current = (char)(current ^ key);
         chars[index] = current;
         ++index;
      }
   }


   /**
    * A one-character input has its char XORed with 117 before decoding; any other length passes
    * through unchanged.
    */
   private static char[] stringToChars( String value) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      int minLength = 2;
      if (length == minLength - 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 117);
      }

      return chars;
   }

}
