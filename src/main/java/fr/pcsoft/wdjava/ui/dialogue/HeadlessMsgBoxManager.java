/*
 * Answers every MsgBoxManager request without showing any dialog. Plain messages and errors are
 * printed to standard output or standard error; interactive requests log a fixed entry from the
 * string table and return a neutral value such as false, 0, -1, an empty string or null.
 * reportError prints the report and terminates the application. Code running against this manager
 * gets no user input, so it must accept these fixed answers.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.io.File;

public class HeadlessMsgBoxManager extends MsgBoxManager {
    /**
     * Ten log texts built at class load; askYesNo, askChoice, showRetry, defaultWindowCall and
     * copyFile all share index 0 and so log the same entry.
     */
    private static final String[] STRINGS = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    @Override
    public void showError(String message) {
        System.out.println(message);
    }

    @Override
    public boolean confirmMessage(int code, String message) {
        System.err.println(message);
        return false;
    }

    @Override
    protected void printError(String message) {
        System.err.println(message);
    }

    @Override
    protected void printMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void showTitled(String text1, String text2, String text3) {
        DebugLog.log(STRINGS[5]);
    }

    @Override
    public void showMessage(String message, int flags) {
        System.err.println(message);
    }

    @Override
    public int showNative(String message, WDObjet object, String[] labels, int[] results, int first, int index, int third, String text, int fourth, int fifth) {
        DebugLog.log(STRINGS[2]);
        return results[index];
    }

    @Override
    public String getMessage(MsgBoxFactory factory, String text1, String text2, String text3, String text4) {
        DebugLog.log(STRINGS[8]);
        return "";
    }

    @Override
    public String getMessageResult(MsgBoxFactory factory, String text1, String text2, String text3, String text4, String text5, int flags) {
        DebugLog.log(STRINGS[9]);
        return "";
    }

    @Override
    public boolean askYesNo(String message, int flags) {
        DebugLog.log(STRINGS[0]);
        return false;
    }

    @Override
    public int askChoice(String message, int flags) {
        DebugLog.log(STRINGS[0]);
        return 0;
    }

    @Override
    protected int showRetry(String message, int flags) {
        DebugLog.log(STRINGS[0]);
        return 0;
    }

    @Override
    protected int defaultWindowCall(int code, String message, int flags, WindowInfo window) {
        DebugLog.log(STRINGS[0]);
        return 65536;
    }

    @Override
    public void reportError(ReportData report) {
        System.err.println(report.toString());
        ApplicationRuntime2.getInstance().terminate(false);
    }

    @Override
    public int copyFile(MsgBoxFactory factory, File source, File target) {
        DebugLog.log(STRINGS[0]);
        return 0;
    }

    @Override
    public int showStrings(String[] choices) {
        DebugLog.log(STRINGS[6]);
        return -1;
    }

    @Override
    public WDObjet evaluate(String text, WDObjet object) {
        DebugLog.log(STRINGS[1]);
        return null;
    }

    @Override
    public WDHeure formatTime(WDHeure time, boolean flag, String text) {
        DebugLog.log(STRINGS[3]);
        return null;
    }

    @Override
    public WDDate formatDate(WDDate date, String text) {
        DebugLog.log(STRINGS[4]);
        return null;
    }

    @Override
    public String getMessageWithIcon(MsgBoxFactory factory, String text1, String text2, String text3, String text4, String text5, int flags) {
        DebugLog.log(STRINGS[7]);
        return "";
    }

    // Reverses the XOR masking applied to the string table
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            char c = chars[i];
            char key;
            // The key repeats with period five on the index, matching the cycle used by the other
            // masked tables.
            switch (i % 5) {
                case 0:
                    key = 'a';
                    break;
                case 1:
                    key = '\n';
                    break;
                case 2:
                    key = '>';
                    break;
                case 3:
                    key = 'h';
                    break;
                default:
                    key = '!';
            }

            chars[i] = (char) (c ^ key);
        }

        return (new String(chars)).intern();
    }

    private static char[] toChars(String text) {
        // Only a single-character input gets this extra XOR before decode; empty and longer inputs
        // pass through unchanged.
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 33);
        }

        return chars;
    }
}
