/*
 * Static helpers that report facts about the running Android device and carry out small device
 * actions: storage and memory sizes, identifiers, root detection, model checks, version tests,
 * vibration and log output. Many methods get the shared ApplicationRuntime2 instance to reach a
 * context, a system service, the content resolver or a permission request. Many also branch on the
 * API level through isVersionAtLeast, which passes getSdkVersion to isApiLevelAtLeast. The
 * encodedStrings table is built once at class load, and the methods read its entries by fixed
 * index. The isRooted result is cached in a static field after its first call, and every public
 * log method ends in logMessage, which logs under the application name.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.PropertyType;
import fr.pcsoft.wdjava.core.application.PropertyUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;
import fr.pcsoft.wdjava.ui.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
    /**
     * Level codes read by logMessage and logAtLevel; VERBOSE, DEBUG and INFO equal
     * android.util.Log's matching values (2, 3, 4), so logMessage switches on them next to
     * Log.ASSERT, Log.ERROR and Log.WARN, while LOG_BASIC (1) matches none of its cases.
     */
    public static final int LOG_VERBOSE = 2;
    public static final int LOG_DEBUG = 3;
    public static final int LOG_INFO = 4;
    public static final int LOG_BASIC = 1;

    /**
     * Filled once during class initialisation, each entry being toCharArray's output passed
     * through decodeChars; the rest of the class reads entries only by position, so inserting or
     * reordering entries changes which value each method uses.
     */
    private final static String[] encodedStrings = {
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray("")),
            decodeChars(toCharArray(""))
    };

    /**
     * Cached isRooted result: null until the first call, then TRUE or FALSE for the rest of the
     * process.
     */
    private static Boolean  root = null;

    /**
     * Total bytes of the filesystem holding the data directory, as block count times block size;
     * from API 18 the long StatFs getters are used, before that the int ones. For example
     * 1,000,000 blocks of 4096 bytes give 4,096,000,000.
     */
    public static long getInternalStorageTotal() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (Build.VERSION.SDK_INT >= 18) ? stat.getBlockSizeLong() : stat.getBlockSize();
        long maxBlocks = (Build.VERSION.SDK_INT >= 18) ? stat.getBlockCountLong() : stat.getBlockCount();
        return maxBlocks * blockSize;
    }

    /**
     * Logs pTag as the message text, with null turned into an empty string, under the application
     * name as tag, and picks the android.util.Log call by level. The default label sits above the
     * verbose case, so an unmatched level such as LOG_BASIC records a DebugLog error and then
     * falls into verbose.
     */
    private final static void logMessage(final String pTag, final int pLogLevel) {
        final ApplicationRuntime2 manager = ApplicationRuntime2.getInstance();
        final String tag = manager.getAppName();
        String s = pTag != null ? pTag : "";
        switch (pLogLevel) {
            default:
                DebugLog.error(encodedStrings[6]);
                // niveau inconnu : le message est tout de même écrit en verbose
            case LOG_VERBOSE:
                Log.v(tag, s);
                break;
            case LOG_DEBUG:
                Log.d(tag, s);
                break;
            case LOG_INFO:
                Log.i(tag, s);
                break;
            case Log.ASSERT:
                Log.println(Log.ASSERT, tag, s);
                break;
            case Log.ERROR:
                Log.e(tag, s);
                break;
            case Log.WARN:
                Log.w(tag, s);
                break;
        }
    }

    /**
     * Returns without doing anything unless the process holds the permission in
     * encodedStrings[25]. A one-element array is a single duration in milliseconds; any other
     * length is an on/off pattern passed with repeat index -1, so it plays once and does not loop.
     */
    public static final void vibrate(final long[] pPatterns) {
        final ApplicationRuntime2 manager = ApplicationRuntime2.getInstance();
        if (manager.getContext().checkCallingOrSelfPermission(encodedStrings[25]) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final Vibrator vibrator = (Vibrator) manager.getSystemService(encodedStrings[24]);
        if (vibrator != null) {
            if (pPatterns.length == 1) {
                vibrator.vibrate(pPatterns[0]);
            } else {
                vibrator.vibrate(pPatterns, -1);
            }
        }
    }

    /**
     * From Jelly Bean it returns ActivityManager.MemoryInfo.totalMem in bytes. On older versions
     * it reads the first line of the file named by encodedStrings[0], splits it on
     * encodedStrings[1], logs each piece and treats the second piece as kilobytes; an IOException
     * returns 0.
     */
    public static final long getTotalMemory() {
        final long mem;
        if (isVersionAtLeast(AndroidVersion.JELLY_BEAN)) {
            final ApplicationRuntime2 manager = ApplicationRuntime2.getInstance();
            final ActivityManager activityManager = manager.getContext().getSystemService(ActivityManager.class);
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        } else {
            mem = 0;
            String load;
            BufferedReader br = null;
            try {
                final FileReader fr = new FileReader(encodedStrings[0]);
                br = new BufferedReader(fr, 8192);
                load = br.readLine();
                String[] items = load.split(encodedStrings[1]);
                for (String item : items) {
                    Log.i(load, item + "\t");
                }
                // The second piece is parsed as an int and scaled by 1024, so a value of 2048
                // gives 2,097,152 bytes.
                return Integer.valueOf(items[1]) * 1024;
            } catch (final IOException e) {
                return mem;
            } finally {
                // Runs on every exit, including both returns above; br is still null here if the
                // FileReader constructor threw.
                StreamUtils.closeQuietly(br);
            }
        }
    }

    /**
     * Bytes for the directory from getExternalStorageDir, which may request permissions and throw
     * NumberedFile. Attribute 0x0004 gives block count times block size; 0x0001 and every other
     * value give available blocks times block size. A null or missing directory gives 0. For
     * example 0x0004 with 500,000 blocks of 4096 bytes gives 2,048,000,000.
     */
    public static final long getSdCardSpace(final int pAttribut) throws NumberedFile {
        final File storage = getExternalStorageDir();
        if (storage != null && storage.exists()) {
            final StatFs stat = new StatFs(storage.getPath());
            final long blockSize;
            final long maxBlocks;
            switch (pAttribut) {
                case 0x0004: // total space
                    blockSize = stat.getBlockSize();
                    maxBlocks = stat.getBlockCount();
                    break;
                case 0x0001: // free space
                default:
                    blockSize = stat.getBlockSize();
                    maxBlocks = stat.getAvailableBlocks();
                    break;
            }
            return maxBlocks * blockSize;
        }
        return 0;
    }

    /**
     * Requests the permission in encodedStrings[7] first and rethrows a refusal as WDException2
     * with the same message. It returns an empty string when the service in encodedStrings[8] is
     * absent. Otherwise it reads the identifier with getImei from Oreo on and with the older
     * getDeviceId before.
     */
    public static final String getDeviceImei() throws WDException2 {
        try {
            ApplicationRuntime2.getInstance().requestPermissions(new String[]{encodedStrings[7]});
        } catch (final ApplicationException e) {
            throw new WDException2(e.getMessage());
        }

        final TelephonyManager tm =
            (TelephonyManager) ApplicationRuntime2.getInstance().getSystemService(encodedStrings[8]);
        if (tm == null) {
            return "";
        }
        final String deviceId;
        if (isVersionAtLeast(AndroidVersion.OREO)) {
            deviceId = tm.getImei();
        } else {
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    public static final int getProcessId() {
        return android.os.Process.myPid();
    }

    /**
     * Works out the answer once and caches it in root. A lower-cased system property (key
     * encodedStrings[12], default encodedStrings[13]) that starts with encodedStrings[13] or
     * equals encodedStrings[11] means rooted. Otherwise, if the file in encodedStrings[14] exists,
     * its first lower-cased line that starts with encodedStrings[10] and contains
     * encodedStrings[13] sets TRUE.
     */
    public static final boolean isRooted() {
        if (root == null) {
            final String tags = PropertyUtils.getProperty(PropertyType.SYSTEM, encodedStrings[12], encodedStrings[13]).toLowerCase();
            if (tags.startsWith(encodedStrings[13]) || tags.equals(encodedStrings[11])) {
                root = Boolean.TRUE;
            } else {
                // Set before the file scan so that a missing file or an IOException partway
                // through still leaves a non-null cached answer.
                root = Boolean.FALSE;
                final File file = new File(encodedStrings[14]);
                if (file.exists()) {

                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = br.readLine()) != null) {
                            line = line.toLowerCase();
                            if (line.startsWith(encodedStrings[10]) && line.contains(encodedStrings[13])) {
                                root = Boolean.TRUE;
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // A read error is only logged; the cached answer stays whatever the scan
                        // had reached, normally FALSE.
                        DebugLog.exception(encodedStrings[9], e);
                    } finally {
                        // br is null when opening the file failed; a failure while closing is
                        // ignored because the answer is already fixed.
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
        return root;
    }

    /**
     * Bytes available on the data-directory filesystem, as available blocks times block size, with
     * the same API 18 split between long and int getters as getInternalStorageTotal.
     */
    public static long getInternalStorageAvailable() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = (Build.VERSION.SDK_INT >= 18) ? stat.getBlockSizeLong() : stat.getBlockSize();
        long availableBlocks = (Build.VERSION.SDK_INT >= 18) ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();

        return availableBlocks * blockSize;

    }

    public static final void logInfo(String pTag) {
        logMessage(pTag, LOG_INFO);
    }

    /**
     * Compares Build.MODEL, and for three models also Build.BRAND, with fixed encodedStrings
     * entries; ARCHOS_101_IT instead compares the whole getBuildSignature string. A model without
     * a case returns false. A null argument throws NullPointerException when the switch reads its
     * ordinal.
     */
    public static final boolean isDeviceModel(final DeviceModel pDeviceModel) {
        switch (pDeviceModel) {
            case KINDLE_FIRE:
                return Build.MODEL.equals(encodedStrings[17]);
            case GALAXY_SII:
                return Build.MODEL.equals(encodedStrings[20]);
            case COOLPIX_S800C:
                return Build.MODEL.equals(encodedStrings[19]);
            case GALAXY_S4:
                return Build.MODEL.equals(encodedStrings[22]) && Build.BRAND.equals(encodedStrings[15]);
            case NEXUS_5:
                return Build.MODEL.equals(encodedStrings[21]) && Build.BRAND.equals(encodedStrings[16]);
            case GALAXY_TAB3:
                return Build.MODEL.equals(encodedStrings[18]) && Build.BRAND.equals(encodedStrings[15]);

            default:
                return false;
            case ARCHOS_101_IT:
                return getBuildSignature().equals(encodedStrings[23]);
        }
    }

    /**
     * Wraps the duration in a one-element array so vibrate takes its single-duration branch; the
     * int widens to long.
     */
    public final static void vibrateFor(final int pVibrateMillis) {
        vibrate(new long[]{pVibrateMillis});
    }

    public static final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Sends LOG_VERBOSE to logDebug, LOG_DEBUG to logWtf and LOG_INFO to logError; every other
     * value, LOG_BASIC included, goes to logInfo.
     */
    public static void logAtLevel(int level, final String pTag) {
        switch (level) {
            case LOG_VERBOSE:
                logDebug(pTag);
                break;
            case LOG_DEBUG:
                logWtf(pTag);
                break;
            case LOG_INFO:
                logError(pTag);
                break;
            default:
                logInfo(pTag);
        }
    }

    /**
     * Maps an API level to the encodedStrings entry for its release group, for example 16, 17 and
     * 18 all give encodedStrings[32]. Any level without a case, such as one below 3 or above 28,
     * gives encodedStrings[37].
     */
    public static final String getAndroidCodename(int version) {
        switch (version) {
            case 3:
                return encodedStrings[29];
            case 4:
                return encodedStrings[38];
            case 5:
            case 6:
            case 7:
                return encodedStrings[36];
            case 8:
                return encodedStrings[33];
            case 9:
            case 10:
                return encodedStrings[28];
            case 11:
            case 12:
            case 13:
                return encodedStrings[34];
            case 14:
            case 15:
                return encodedStrings[35];
            case 16:
            case 17:
            case 18:
                return encodedStrings[32];
            case 19:
            case 20:
                return encodedStrings[31];
            case 21:
            case 22:
                return encodedStrings[30];
            case 23:
                return "";
            case 24:
                return "";
            case 25:
            case 26:
            case 27:
                return "";
            case 28:
                return "";
            default:
                return encodedStrings[37];
        }
    }

    /**
     * Checks whether the primary ABI contains encodedStrings[39]: from Lollipop the first entry of
     * Build.SUPPORTED_ABIS, before that the older Build.CPU_ABI field.
     */
    public static final boolean hasNativeAbi() {
        if (isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
            return Build.SUPPORTED_ABIS[0].contains(encodedStrings[39]);
        }
        return Build.CPU_ABI.contains(encodedStrings[39]);
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isHardwareKeyboard() {
        // Only a QWERTY hardware keyboard counts; 12-key and no-keyboard configurations give
        // false.
        return ApplicationRuntime2.getInstance().getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
    }

    public static PlatformType getPlatform() {
        return PlatformType.ANDROID;
    }

    public static String getPlatformLabel() {
        // Prefix from encodedStrings[4] followed by Build.VERSION.RELEASE.
        return (encodedStrings[4] + getOsVersion());
    }

    public static final boolean isSimulator() {
        return false;
    }

    public static final boolean isTablet() {
        // A size of exactly 7.0 already counts as a tablet.
        return ScreenUtils.getScreenSize() >= 7.0d;
    }

    /**
     * Joins Build.BRAND, Build.PRODUCT and Build.DEVICE in that order; isDeviceModel compares this
     * string for ARCHOS_101_IT.
     */
    public static final String getBuildSignature() {
        final StringBuffer sb = new StringBuffer();
        sb.append(Build.BRAND);
        sb.append("");
        sb.append(Build.PRODUCT);
        sb.append("");
        sb.append(Build.DEVICE);
        return sb.toString();
    }

    /**
     * Returns normally when the check gives SUCCESS. For any other code it throws WDException2
     * carrying the library's error string and the code. The one exception is an error the user can
     * resolve whose confirm dialog returns true, in which case the method returns without
     * throwing.
     */
    public final static void checkPlayServices() throws WDException2 {
        final GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();

        // vérifie si GooglePlayServices est disponible
        final Context context = ApplicationRuntime2.getInstance().getContext();
        final int resultCode = gaa.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            final String errorMessage = gaa.getErrorString(resultCode);
            if (!gaa.isUserResolvableError(resultCode) || !DialogManager.getInstance().confirm(resultCode, errorMessage)) {
                throw new WDException2(errorMessage, resultCode);
            }
        }
    }

    /**
     * Matching encodedStrings[27] gives 1 and matching encodedStrings[26] gives 2; any other state
     * gives 0. A null state also gives 0, because equals is called on the constant.
     */
    @Deprecated
    public static final int getExternalStorageStatus() {
        final String storageState = Environment.getExternalStorageState();
        if (encodedStrings[27].equals(storageState)) {
            return 0x00000001;
        }
        if (encodedStrings[26].equals(storageState)) {
            return 0x00000002;
        }
        return 0x00000000;
    }

    public final static void logWtf(final String pTag) {
        logMessage(pTag, Log.ASSERT);
    }

    /**
     * Retourne l'{@link File} du répertoire de stockage externe partagé.
     *
     * @return Le {@link File} du répertoire de stockage partagé sur le périphérique.
     */
    public final static File getExternalStorageDir() throws NumberedFile {
        // Runtime permissions exist only from Marshmallow, so earlier versions skip the request
        // and go straight to the directory.
        if (isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
            try {
                // demande les permissions d'accès au stockage
                ApplicationRuntime2.getInstance().requestPermissions(new String[]{
                        encodedStrings[41],
                        encodedStrings[40]});
            } catch (ApplicationException e) {
                // A refused or failed request becomes NumberedFile with code 101794 and the
                // runtime's message, which getSdCardSpace passes on to its caller.
                throw new NumberedFile(101794, e.getMessage());
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Reads the Settings.System value under encodedStrings[3]; a missing resolver or a null
     * setting both give an empty string, so callers never get null.
     */
    public final static String getAndroidId() {
        final ContentResolver cr = ApplicationRuntime2.getInstance().getContentResolver();
        String strResult = "";
        if (cr != null) {
            strResult = Settings.System.getString(cr, encodedStrings[3]);
            if (strResult == null) {
                strResult = "";
            }
        }
        return strResult;
    }

    /**
     * True when Class.forName can load the class named by encodedStrings[5]. Only
     * ClassNotFoundException is caught, so other loading errors reach the caller.
     */
    public final static boolean isClassAvailable() {
        try {
            Class.forName(encodedStrings[5]);
            return true;
        } catch (final ClassNotFoundException ignored) {
        }
        return false;
    }

    // Déchiffre une chaîne masquée par XOR
    private static String decodeChars(char[] chars) {
        // XORs each char in place with a key chosen by its position modulo 5, overwriting the
        // array it is given, then interns the resulting string.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char current = chars[i];
            byte key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 71;
            }

            chars[i] = (char) (current ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Copies the string into a new array; only a one-character value gets an extra XOR before
     * decodeChars sees it, and longer or empty values pass through unchanged.
     */
    private static char[] toCharArray(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 71);
        }

        return chars;
    }

    public static boolean isApiLevelAtLeast(int minApiLevel) {
        // Equality counts as met, so API level 21 against a minimum of 21 gives true.
        return getSdkVersion() >= minApiLevel;
    }

    public static final boolean isVersionAtLeast(AndroidVersion pVersion) {
        // Turns the enum into its API number with getNumero, so every version check in the class
        // ends in getSdkVersion.
        return isApiLevelAtLeast(pVersion.getNumero());
    }

    public static String getCurrentCodename() {
        // Label for the running API level, looked up through getAndroidCodename.
        return getAndroidCodename(getSdkVersion());
    }

    public static void logError(String pTag) {
        logMessage(pTag, Log.ERROR);
    }

    public static void logDebug(String pTag) {
        logMessage(pTag, LOG_DEBUG);
    }

    /** True when the device's Android version is at least the given API level (-1: any version). */
    public static boolean isVersionSupported(int minApiLevel) {
        return minApiLevel < 0 || isApiLevelAtLeast(minApiLevel);
    }

    /** The name of the system (the platform's). */
    public static String getOsName() {
        return getPlatform().name();
    }

    public static final boolean isAtLeast(AndroidVersion pVersion) {
        // Same result as isVersionAtLeast, which it calls directly.
        return isVersionAtLeast(pVersion);
    }
}
