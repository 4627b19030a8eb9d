/*
 * Static bridge that turns a numeric message-box style into a call on the shared MsgBoxManager and
 * returns an integer code. The low four bits of the style pick one of seven layouts. Some layouts
 * use the manager's error, yes/no or choice prompts and map their answers to codes; the others
 * pass parallel label and id arrays to showNative. Unknown layouts are logged and return -1.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class WDMsgBoxJNI {
   static {
      // This runs at class initialization, so the nine labels exist before afficherMsgBox first
      // indexes them.
      String[] strings = new String[9];
      strings[0] = decode(toCodeUnits(""));
      strings[1] = decode(toCodeUnits(""));
      strings[2] = decode(toCodeUnits(""));
      strings[3] = decode(toCodeUnits(""));
      strings[4] = decode(toCodeUnits(""));
      strings[5] = decode(toCodeUnits(""));
      strings[6] = decode(toCodeUnits(""));
      strings[7] = decode(toCodeUnits(""));
      strings[8] = decode(toCodeUnits(""));
      lookupStrings = strings;
   }

   private static final int BUTTON_INDEX_IGNORE = 5;
   private static final int BUTTON_INDEX_NO = 2;
   private static final int BUTTON_INDEX_RETRY = 6;
   private static final int BUTTON_INDEX_YES = 1;
   private static final int BUTTON_LABELS_COUNT = 11;
   private static final int BUTTON_OK = 1;
   private static final int BUTTON_OK_CANCEL = 2;
   private static final int BUTTON_YES_NO = 3;
   private static final int ICON_ERROR = 4;
   private static final int ICON_WARNING = 3;
   private static final int LABEL_CANCEL_INDEX = 10;
   private static final int LABEL_YES = 6;
   private static final int RESULT_ABORT = 5;
   private static final int RESULT_CANCEL = 7;
   private static final int RESULT_NO = 4;
   private static final int RESULT_NONE = 0;
   private static final String[] lookupStrings;

   public static final int afficherMsgBox(String message, String title, long style) {
      int resultNo = 7;
      int resultCancel = 2;
      // The low four bits of the style select the button set
      switch(((int)(0xFL & style))) {
         // Style 0 shows an error box and always reports 1.
         case 0: {
            MsgBoxManager.getInstance().showError(message);
            return 1;
         }
         case 1: {
            // For example, style 0x11 masks to 1. A true answer gives 1 and a false one gives 2.
            return (!MsgBoxManager.getInstance().askYesNo(message, 0) ? resultCancel : 1);
         }
         case 2: {
            MsgBoxManager manager = MsgBoxManager.getInstance();
            String[] labels = new String[3];
            // Labels and ids pair by position, so the second label goes with id 4. The default
            // index is 0 and the cancel index is 2.
            labels[0] = WDMsgBoxJNI.lookupStrings[0];
            labels[1] = WDMsgBoxJNI.lookupStrings[4];
            labels[2] = WDMsgBoxJNI.lookupStrings[5];
            int[] buttonIds = new int[3];
            buttonIds[0] = 3;
            buttonIds[1] = 4;
            buttonIds[2] = 5;
            return manager.showNative(message, null, labels, buttonIds, 0, 2, 1, "", 0, 0);
         }
         case 3: {
            MsgBoxManager manager = MsgBoxManager.getInstance();
            String[] labels = new String[3];
            labels[0] = WDMsgBoxJNI.lookupStrings[2];
            labels[1] = WDMsgBoxJNI.lookupStrings[8];
            labels[2] = WDMsgBoxJNI.lookupStrings[6];
            int[] buttonIds = new int[3];
            buttonIds[0] = 6;
            buttonIds[1] = 7;
            buttonIds[2] = 2;
            return manager.showNative(message, null, labels, buttonIds, 0, 2, 1, "", 0, 0);
         }
         case 4: {
            // A choice result of 1 becomes 6 and anything else becomes 7. For example, style 0x24
            // masks to 4 and lands here.
            return (MsgBoxManager.getInstance().askChoice(message, 0) == 1 ? 6 : resultNo);
         }
         case 5: {
            MsgBoxManager manager = MsgBoxManager.getInstance();
            String[] labels = new String[2];
            labels[0] = WDMsgBoxJNI.lookupStrings[4];
            labels[1] = WDMsgBoxJNI.lookupStrings[6];
            return manager.showNative(message, null, labels, new int[]{4, 2}, 0, 1, 1, "", 0, 0);
         }
         case 6: {
            MsgBoxManager manager = MsgBoxManager.getInstance();
            String[] labels = new String[3];
            labels[0] = WDMsgBoxJNI.lookupStrings[6];
            labels[1] = WDMsgBoxJNI.lookupStrings[3];
            labels[2] = WDMsgBoxJNI.lookupStrings[1];
            // The default is the third button (id 11) and the cancel index is the first (id 2).
            return manager.showNative(message, null, labels, new int[]{2, 10, 11}, 2, 0, 1, "", 0, 0);
         }
         default: {
            // Masked values 7 to 15 end up here.
            DebugLog.logError(WDMsgBoxJNI.lookupStrings[7]);
            return -1;
         }
      }
   }

   // Decodes an obfuscated string constant
   private static String decode(char[] chars) {
      int length = chars.length;
      int index;
      for(index = 0; length > index; ++index) {
         // Each character is XORed with a key that repeats every five positions. The result is
         // then interned, so equal texts share one instance.
         chars[index] = ((char)(chars[index] ^ ((index % 5) == 4 ? 97 : (index % 5) == 3 ? 6 : (index % 5) == 2 ? 51 : (index % 5) == 1 ? 70 : 17)));
      }

      return new String(chars).intern();
   }

   private static char[] toCodeUnits(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra XOR before decode's own pass.
      if(chars.length == 1) {
         chars[0] = ((char)(chars[0] ^ 97));
      }

      return chars;
   }
}
