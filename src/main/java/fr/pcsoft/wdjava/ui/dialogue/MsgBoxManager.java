package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

import java.io.File;

public abstract class MsgBoxManager {
    public static final int CODE_GENERIC = 1111;
    public static final int FLAG_ALERT = 7;
    public static final int FLAG_DEFAULT_BUTTON = 48;
    public static final int FLAG_MODAL = 5;
    public static final int FLAG_NO_CANCEL = 32;
    public static final int FLAG_TOP = 65536;
    public static final int FLAG_YES_NO = 3;
    public static final int FLAG_ICON = 64;
    public static String implClassName;
    public static final String dialogWindowName;
    public static final String messageWindowName;
    protected static MsgBoxManager instance;
    protected static final int FLAG_PROTECTED = 1;
    public static final String titleAlt;
    public static final String titleDefault;
    public static final int MODE_OK = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_INFO = 1;
    public static final int MODE_QUESTION = 4;
    public static final int MODE_ABORT = 6;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_NONE = 0;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_FIVE = 5;
    public static final int OPTION_DEFAULT = 0;
    public static final char SEPARATOR_CHAR = '\b';
    public static final int RESULT_OK = 1;
    public static final int STYLE_MODAL_FLAG = 65536;
    public static final int OPTION_FOUR = 4;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_LIST = 2;
    public static final String LABEL_OK_TEXT;
    public static final String LABEL_YES_TEXT;
    public static final String LABEL_CANCEL_TEXT;
    private static final String[] labelTable;

    // Returns 65536 when the dialog could not be shown this way
    protected int showStandardDialog(int mode, String message, int defaultButton, WindowInfo window) { return defaultWindowCall(mode, message, defaultButton, window); }

    protected int defaultWindowCall(int mode, String message, int defaultButton, WindowInfo window) { return showWindowDialog(mode, message, defaultButton, window); }

    protected int showWindowDialog(int mode, String message, int defaultButton, WindowInfo window) { return 65536; }

    public int showFileDialog(MsgBoxFactory context, File source, File destination) { return copyFile(context, source, destination); }

    public abstract int copyFile(MsgBoxFactory context, File source, File destination);

    public abstract int showNative(String message, WDObjet title, String[] labels, int[] buttonIds, int defaultButton, int cancelButton, int flags, String style, int extraFlags, int timeout);

    public int chooseItem(String[] items) { return showStrings(items); }

    public abstract int showStrings(String[] items);

    public String showPathDialog(MsgBoxFactory context, String title, String path, String filter, String name) { return getMessage(context, title, path, filter, name); }

    public abstract String getMessage(MsgBoxFactory context, String title, String path, String filter, String name);

    public String showOpenDialog(MsgBoxFactory context, String title, String path, String name, String filter, String extension, int options) { return getMessageResult(context, title, path, name, filter, extension, options); }

    public abstract String getMessageResult(MsgBoxFactory context, String title, String path, String name, String filter, String extension, int options);

    public WDObjet askValue(String message, WDObjet defaultValue) { return evaluate(message, defaultValue); }

    public abstract WDObjet evaluate(String message, WDObjet defaultValue);

    public WDDate askDate(WDDate date, String message) { return formatDate(date, message); }

    public abstract WDDate formatDate(WDDate date, String message);

    public WDHeure askTime(WDHeure time, boolean showSeconds, String message) { return formatTime(time, showSeconds, message); }

    public abstract WDHeure formatTime(WDHeure time, boolean showSeconds, String message);

    public void showReport(ReportData report) { reportError(report); }

    public abstract void reportError(ReportData report);

    protected void showInfo(String message) { printMessage(message); }

    protected void printMessage(String message) { showText(message); }

    protected void showText(String message) { }

    public abstract void showMessage(String message, int duration);

    public void showTitledMessage(String message, String title, String details) { showTitled(message, title, details); }

    public void showTitled(String message, String title, String details) { showWarning(message, title, details); }

    public void showWarning(String message, String title, String details) { showError(message); }

    public boolean askConfirmation(int mode, String message) { return confirmMessage(mode, message); }

    public boolean confirmMessage(int mode, String message) { return confirm(mode, message); }

    public boolean confirm(int mode, String message) { return false; }

    public String showSaveDialog(MsgBoxFactory context, String title, String path, String name, String filter, String extension, int options) { return getMessageWithIcon(context, title, path, name, filter, extension, options); }

    public abstract String getMessageWithIcon(MsgBoxFactory context, String title, String path, String name, String filter, String extension, int options);

    public abstract void showError(String message);

    public abstract boolean askYesNo(String message, int defaultButton);

    protected abstract int showRetry(String message, int defaultButton);

    protected void showWarning(String message) { printError(message); }

    protected void printError(String message) { showError(message); }

    public abstract int askChoice(String message, int defaultButton);

    public final int showDialog(int opcode, String message, String[] items, int defaultOption) {
        if (!UiThreadHelper.isUiThread()) {
            // A box asked on another thread (an automatic procedure's) shows on the main thread; the thread waits
            final int[] rc = new int[1];
            final String texte = message;
            ThreadUtils.execute(() -> rc[0] = showDialog(opcode, texte, items, defaultOption));
            return rc[0];
        }
        if (items != null && items.length > 0) {
            message = message + '\n' + StringUtils.join(items, "\n");
        }
        if (opcode != 0) {
            switch (opcode) {
                case 4: {
                    if (this.showStandardDialog(4, message, 1, null) == 65536) {
                        this.showWarning(message);
                    }
                    return 1;
                }
                case 2: {
                    int defaultButton = defaultOption == 0 ? 1 : 0;
                    int rc = this.showStandardDialog(2, message, 1 + defaultButton, null);
                    switch (rc) {
                        case 6: 
                        case 65536: {
                            if (rc == 65536) {
                                return this.askChoice(message, defaultButton);
                            }
                            return 1;
                        }
                    }
                    return 0;
                }
                case 5: {
                    int defaultButton = defaultOption == 0 ? 1 : 0;
                    int rc = this.showStandardDialog(5, message, 1 + defaultButton, null);
                    switch (rc) {
                        case 1: {
                            return 1;
                        }
                    }
                    if (rc == 65536) {
                        return this.askYesNo(message, defaultButton) ? 1 : 0;
                    }
                    return 0;
                }
                case 3: {
                    int defaultButton = 0;
                    if (defaultOption == 0) {
                        defaultButton = 1;
                    } else if (defaultOption != 1 && defaultOption == 2) {
                        defaultButton = 2;
                    }
                    int rc = this.showStandardDialog(3, message, 1 + defaultButton, null);
                    switch (rc) {
                        case 6: {
                            return 1;
                        }
                        case 7: {
                            return 0;
                        }
                    }
                    if (rc == 65536) {
                        return this.showRetry(message, defaultButton);
                    }
                    return 2;
                }
                case 1: {
                    if (this.showStandardDialog(1, message, 1, null) == 65536) {
                        this.showInfo(message);
                    }
                    return 1;
                }
            }
            // The generic code is shown like mode 0
            if (opcode != 1111) {
                return -1;
            }
        }
        if (this.showStandardDialog(0, message, 1, null) == 65536) {
            this.showError(message);
        }
        return 1;
    }

    public final int showChoice(String message, WDObjet title, WDObjet items, int defaultIndex, int cancelIndex, String okButtonText) {
        int nLabels = 1;
        String[] labels;
        if (items == null) {
            labels = new String[]{MessageFormatter.format(MsgBoxManager.labelTable[2]), MessageFormatter.format(MsgBoxManager.labelTable[1])};
            nLabels = 2;
        } else {
            ObjetCollection collection = items.checkType(ObjetCollection.class);
            if (collection != null) {
                int nItems = (int)collection.getCount();
                if (nItems == 0) {
                    labels = new String[]{MessageFormatter.format(MsgBoxManager.labelTable[2])};
                } else {
                    labels = new String[nItems];
                    for (int index = 0; index < nItems; index++) {
                        labels[index] = collection.getElementAt(index).getString();
                    }
                    nLabels = nItems;
                }
            } else {
                labels = new String[]{items.getString()};
            }
        }
        int defaultButton;
        if (defaultIndex >= 0 && defaultIndex < nLabels) {
            defaultButton = defaultIndex;
        } else if (defaultIndex < 0) {
            defaultButton = 0;
        } else {
            defaultButton = nLabels - 1;
        }
        if (cancelIndex < 0 || cancelIndex >= nLabels) {
            cancelIndex = nLabels - 1;
        }
        // Button ids are numbered from 1
        int[] buttonIds = new int[nLabels];
        for (int index = 0; index < nLabels; index++) {
            buttonIds[index] = index + 1;
        }
        int flags;
        if (okButtonText.equals(MsgBoxManager.LABEL_OK_TEXT)) {
            flags = 32;
            return this.showNative(message, title, labels, buttonIds, defaultButton, cancelIndex, flags, okButtonText, 0, 0);
        }
        flags = !okButtonText.equals(MsgBoxManager.LABEL_YES_TEXT) && !okButtonText.equals(MsgBoxManager.LABEL_YES_TEXT) ? 0 : 48;
        return this.showNative(message, title, labels, buttonIds, defaultButton, cancelIndex, flags, okButtonText, 0, 0);
    }

    public static synchronized MsgBoxManager getInstance() {
        if (MsgBoxManager.instance == null) {
            if (UiThreadHelper.isFalse()) {
                MsgBoxManager.instance = new HeadlessMsgBoxManager();
                return MsgBoxManager.instance;
            }
            try {
                MsgBoxManager.instance = (MsgBoxManager)Class.forName(MsgBoxManager.implClassName).newInstance();
                return MsgBoxManager.instance;
            }
            catch (Exception exception) {
                // Fall back to the headless implementation
                DebugLog.logException(MsgBoxManager.labelTable[0], exception);
                MsgBoxManager.instance = new HeadlessMsgBoxManager();
            }
        }
        return MsgBoxManager.instance;
    }

    public String getTitle(WindowInfo windowInfo) {
        String string = ApplicationRuntime2.getInstance().getMessageTitle();
        if (string == null) {
            string = DeviceInfo.getPlatform() != PlatformType.ANDROID && windowInfo != null && windowInfo.isFenetreCree() ? windowInfo.getTitreFenetre() : "";
        }
        return string;
    }

    // Decodes an obfuscated string constant
    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            chars[index] = (char)(chars[index] ^ (index % 5 == 4 ? 'v' : (index % 5 == 3 ? '\u0073' : (index % 5 == 2 ? '\u0079' : (index % 5 == 1 ? '\'' : '\u0002')))));
            ++index;
        }
        return new String(chars).intern();
    }

    private static char[] toCodeUnits(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 'v');
        }
        return chars;
    }

    static {
        String[] labels = new String[3];
        LABEL_YES_TEXT = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        LABEL_OK_TEXT = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        LABEL_CANCEL_TEXT = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        labels[0] = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        labels[1] = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        labels[2] = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        labelTable = labels;
        titleDefault = DeviceInfo.getPlatform() == PlatformType.ANDROID ? MsgBoxManager.decode(MsgBoxManager.toCodeUnits("")) : MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        titleAlt = DeviceInfo.getPlatform() == PlatformType.ANDROID ? MsgBoxManager.decode(MsgBoxManager.toCodeUnits("")) : MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        dialogWindowName = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        messageWindowName = MsgBoxManager.decode(MsgBoxManager.toCodeUnits(""));
        implClassName = WDMsgBoxManagerImpl.class.getName();
        instance = null;
    }
}
