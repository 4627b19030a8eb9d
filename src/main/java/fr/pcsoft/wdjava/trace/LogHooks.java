/*
 * Hook points for FileLogger: forwarded messages go to DeviceInfo.logInfo, the reset, close and
 * configure hooks do nothing, and isSuppressed always returns false, so configure always goes
 * ahead.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.utils.DeviceInfo;

public class LogHooks {

   static void forwardMessage( String message) {
      DeviceInfo.logInfo(message);
   }


   static void onReset() {}


   static void onClose() {}


   static boolean isSuppressed() {
      return false;
   }


   static void onConfigure() {}

}
