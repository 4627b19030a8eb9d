/*
 * When the application component is released, resets FileLogger, which closes any open trace file.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

final class LogFlushHook extends ApplicationComponent {

   @Override
   public void onRelease() {
      FileLogger.reset();
   }

}
