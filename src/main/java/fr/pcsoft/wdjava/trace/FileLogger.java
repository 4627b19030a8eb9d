/*
 * Routes trace messages to two sinks held in static state: a hook that forwards to device logging
 * (fresh) and an appended file (logEnabled). configure reads a flag word to pick the sinks and
 * opens the file. log sends each message to the active sinks, and close and reset release them.
 * Public methods are synchronized, so the shared fields change under the class lock. writeLine and
 * openFile are only reached from those methods. The static block ties reset to application
 * release.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.thread.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileLogger {

   private static final String[] encodedStrings = new String[] {decryptString(toCharKey("")), decryptString(toCharKey("")), decryptString(toCharKey("")), decryptString(toCharKey(""))};
   /**
    * Path of the open file, set together with logFile and compared by openFile to reuse it.
    */
   private static String currentPath = null;
   private static RandomAccessFile logFile = null;
   /**
    * When true, messages go to the hook; it starts true, so messages are forwarded before any
    * configure call.
    */
   private static boolean fresh = true;
   private static boolean logEnabled = false;
   /**
    * Set from flag bit 2; while true, log drops every message.
    */
   private static boolean suppressed = false;


   static {
      // Registered once when the class loads, so releasing the application resets the logger.
      ApplicationRuntime2.getInstance().addListener(new LogFlushHook());
   }


   /**
    * openFile returns at once when this path is already open, so the file is opened on the first
    * write only. writeBytes keeps the low byte of each char, and the line ends with a system
    * property value. Write errors are ignored.
    */
   private static void writeLine(String message) {
      openFile(currentPath, false);
      if(logFile != null) {
         try {
            String line = message + System.getProperty(encodedStrings[3]);
            logFile.writeBytes(line);
         } catch (IOException e) {
            ;
         }
      }

   }


   /**
    * The hook runs on the main thread: posted as a CloseTask from other threads, called directly
    * otherwise.
    */
   public static synchronized void close() {
      if(fresh) {
         if(!ThreadUtils.isMainThread()) {
            CloseTask task = new CloseTask();
            ThreadUtils.runOnMainThread(task);
         } else {
            LogHooks.onClose();
         }
      }

      // The file is closed only while logEnabled; currentPath and logEnabled stay set, so a later
      // log call reopens the same file through writeLine. A file opened by a truncate-only
      // configure stays open here.
      if(logEnabled && logFile != null) {
         try {
            logFile.close();
         } catch (IOException e) {
            ;
         }

         logFile = null;
      }
   }


   /**
    * Returns true when a file is open and positioned at its end. An existing path must be a
    * regular file. A missing file is created only when its parent directory exists; otherwise the
    * open below decides.
    */
   private static boolean openFile(String path, boolean truncate) {
      if(logFile != null && currentPath.equals(path)) {
         return true;
      } else {
         File file = RuptureLiaison.toFile(path);
         boolean exists = file.exists();
         if(exists) {
            if(!file.isFile()) {
               return false;
            }

            // Opening a FileWriter without append empties the file before the random-access open.
            if(truncate) {
               BufferedWriter writer = null;

               try {
                  writer = new BufferedWriter(new FileWriter(file));
                  String empty = "";
                  writer.write(empty);
               } catch (IOException e) {
                  ;
               } finally {
                  if(writer != null) {
                     try {
                        writer.close();
                     } catch (IOException e) {
                        ;
                     }
                  }
               }
            }
         } else {
            File parent = file.getParentFile();
            exists = parent.exists();
            if(exists) {
               boolean created;
               try {
                  created = file.createNewFile();
               } catch (IOException e) {
                  return false;
               }

               if(!created) {
                  return false;
               }
            }
         }

         try {
            // Seeking to the current length makes every later write append.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, encodedStrings[0]);
            logFile = randomAccessFile;
            long length = logFile.length();
            logFile.seek(length);
            String filePath = file.getPath();
            currentPath = filePath;
         } catch (Exception e) {
            return false;
         }

         return true;
      }
   }


   /**
    * Returns to the initial state: forwarding on, file writing off, and no open file or path.
    */
   public static synchronized void reset() {
      LogHooks.onReset();
      logEnabled = false;
      fresh = true;
      if(logFile != null) {
         try {
            logFile.close();
         } catch (IOException e) {
            ;
         }

         logFile = null;
         currentPath = null;
      }
   }


   /**
    * Any open file is closed first, so a new configuration never writes to the old file.
    */
   public static synchronized void configure(int flags, String path) {
      boolean suppress = (flags & 2) == 2;
      suppressed = suppress;
      if(!LogHooks.isSuppressed()) {
         if(logFile != null) {
            try {
               logFile.close();
            } catch (IOException e) {
               ;
            }

            logFile = null;
            currentPath = null;
         }

         // With bits 8 and 4096 clear, bit 4 switches to file only, and without bit 4 the sinks
         // stay as they were. Example: flags 20 (4 | 16) gives file only and truncation; flags 12
         // (8 | 4) forwards and writes the file.
         if((flags & 8) != 8 && (flags & 4096) != 4096) {
            if((flags & 4) == 4) {
               logEnabled = true;
               fresh = false;
            }
         } else {
            fresh = true;
            logEnabled = (flags & 4) == 4;
            LogHooks.onConfigure();
         }

         // Bit 16 empties an existing trace file before it is used
         boolean truncate = (flags & 16) == 16;
         // A truncate-only request still opens the file, though nothing is written to it.
         if(logEnabled || truncate) {
            // A null or empty path falls back to a file named after the main project in the data
            // directory.
            if(path == null || path.equals("")) {
               String projectName = ApplicationRuntime2.getInstance().getMainProject().getNomProjet();
               path = RuptureLiaison.getPath(RuptureLiaison.getDataDirectory()) + encodedStrings[2] + projectName + encodedStrings[1];
            }

            // When the file cannot be opened, only forwarding stays on.
            if(!openFile(path, truncate)) {
               fresh = true;
               logEnabled = false;
            }
         }

      }
   }


   /**
    * Calls from other threads forward through a LogMessageTask on the main thread; the file write
    * happens at once on the calling thread.
    */
   public static synchronized void log( String message) {
      if(!suppressed) {
         try {
            if(fresh) {
               if(!ThreadUtils.isMainThread()) {
                  LogMessageTask task = new LogMessageTask(message);
                  ThreadUtils.runOnMainThread(task);
               } else {
                  LogHooks.forwardMessage(message);
               }
            }

            if(logEnabled) {
               writeLine(message);
            }
         } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            ;
         }

      }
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
         // Index 6, for example, gives 6 % 5 = 1 and key 55.
         int keyIndex = index % 5;
         char key = '\uFFFF';
         switch(keyIndex) {
         case 0:
            key = 43;
            break;
         case 1:
            key = 55;
            break;
         case 2:
            key = 27;
            break;
         case 3:
            key = 107;
            break;
         case 4:
            key = 66;
         }

         current = (char)(current ^ key);
         chars[index] = current;
         ++index;
      }
   }


   /**
    * A one-character input has its char XORed with 66 before decoding; any other length is
    * unchanged.
    */
   private static char[] toCharKey( String value) {
      char[] chars = value.toCharArray();
      int length = chars.length;
      int minLength = 2;
      if (length == minLength - 1) {
         char first = chars[0];
         chars[0] = (char)(first ^ 66);
      }

      return chars;
   }

   /**
    * start, write, stop and clear are plain aliases for configure, log, close and reset.
    */
   public static void start(int flags, String path) {
      configure(flags, path);
   }

   public static void write(String message) {
      log(message);
   }

   public static void stop() {
      close();
   }

   public static void clear() {
      reset();
   }
}
