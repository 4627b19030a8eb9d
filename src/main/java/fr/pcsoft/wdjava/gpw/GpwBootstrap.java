/*
 * Sets up and applies GPW access control, driven by an integer mode read from the GPW config
 * section. A zero mode turns every entry point into a no-op. A nonzero mode lets initialize load
 * and register a project class, then pass a fixed set of config values to GpwApi. applyGpwStates
 * and checkAllowed skip elements of that registered project and ask GpwApi which child states to
 * apply and which windows may open. The static initialized flag makes setup run once, and every
 * config key, message id and class name is read from the strings table built at class load.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ObjetParent;
import fr.pcsoft.wdjava.ui.ObjetFils;

import java.lang.reflect.Method;

public class GpwBootstrap implements LoginConstants {

    /**
     * Built at class load by prepareChars then decode; the methods below read entries by index, so
     * inserting or reordering entries changes what every lookup reads.
     */
    private static final String[] strings = {
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars(""))
    };

    /**
     * Defaults to 4, which is neither front nor debug mode; mode 3 counts as both front and debug.
     */
    public static boolean isFrontMode() {
        int mode = AppConfig.getInt(ConfigSection.GPW, strings[3], 4);
        return mode == 3 || mode == 1;
    }

    /**
     * Throws GpwException unless setup has succeeded in this call or an earlier one. A disabled
     * mode, an unloadable project class or a refused registration all end in that exception.
     */
    public static void initialize() throws GpwException {
        if (initialized) {
            return;
        }
        if (isEnabled()) {
            Class<WDProjet> projetClass = loadProjetClass();
            if (projetClass != null && ApplicationRuntime2.getInstance().registerProject(projetClass)) {
                if (isDebugMode()) {
                    // Debug mode only: runs a named method of one procedure collection of the main
                    // project. invoke with a null target works only for a static method, and any
                    // failure is printed and ignored, so setup goes on.
                    WDCollProc collProc = ApplicationRuntime2.getInstance().getMainProject().getCollectionByName(strings[4]);
                    if (collProc != null) {
                        try {
                            Method method = collProc.getClass().getMethod(strings[5]);
                            method.setAccessible(true);
                            method.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set before the GpwApi call, so if that call throws, later calls return at once
                // instead of registering again.
                initialized = true;
                String firstValue = AppConfig.getString(ConfigSection.GPW, strings[11], "");
                String secondValue = AppConfig.getString(ConfigSection.GPW, strings[13], "");
                String compactedValue = WDContexte.compact(AppConfig.getString(ConfigSection.GPW, strings[17], ""));
                String extendedValue = AppConfig.getString(ConfigSection.GPW, strings[10], "");
                if (AppConfig.getBoolean(ConfigSection.APP, strings[6], false) || AppConfig.getBoolean(ConfigSection.DEBUG, strings[16], false)) {
                    extendedValue = extendedValue + strings[7];
                }

                boolean firstFlag = AppConfig.getBoolean(ConfigSection.GPW, strings[15], true);
                int firstNumber = AppConfig.getInt(ConfigSection.GPW, strings[18], 1);
                int secondNumber = AppConfig.getInt(ConfigSection.GPW, strings[8], 0);
                boolean secondFlag = AppConfig.getBoolean(ConfigSection.GPW, strings[12], false);
                // Arguments go in this fixed order: three strings, the possibly extended string, a
                // flag defaulting to true, two numbers defaulting to 1 and 0, and a flag
                // defaulting to false.
                GpwApi.invokeCollection(strings[9], new WDChaine(firstValue), new WDChaine(secondValue), new WDChaine(compactedValue), new WDChaine(extendedValue), new WDBooleen(firstFlag), new WDEntier4(firstNumber),
                        new WDEntier4(secondNumber), new WDBooleen(secondFlag));
            }
        }
        if (!initialized) {
            throw new GpwException(MessageFormatter.getMessage(strings[14]));
        }

    }

    /**
     * Only initialize writes it, and only to true, so once set it stays set.
     */
    private static boolean initialized = false;

    /**
     * Gives each direct child named in GpwApi's enumeration its GPW state. Returns at once when
     * GPW is off or when the root belongs to the registered GPW project. A GpwException is
     * reported as a runtime error, not thrown.
     */
    public static void applyGpwStates(ObjetFils debutSousArbre) {
        if (!isEnabled()) {
            return;
        }
        if (((ElementProjet) debutSousArbre).getProjet() == getCurrentProjet()) {
            return;
        }
        try {
            DebugLog.checkInstanceOf(debutSousArbre, ObjetParent.class, strings[1]);
            WDChaine stateBuffer = new WDChaine();
            // The first call is keyed by the root's name. Later calls pass stateBuffer as both
            // input and output, so GpwApi carries its position through that buffer.
            String entry = GpwApi.enumerateControlStates(new WDChaine(debutSousArbre.getName()), stateBuffer).getString();

            while (!StringUtils.isEmpty(entry)) {
                // Each entry has the form "<child name>\t<state>"
                int tabIndex = entry.indexOf("\t");
                // Requires both a non-empty name and a non-empty state. For the nine chars BTN_OK,
                // tab, 2, the tab is at index 6, giving name BTN_OK and state 2. An entry starting
                // or ending with the tab is skipped, and the loop goes on.
                if (tabIndex > 0 && tabIndex < entry.length() - 1) {
                    String childName = entry.substring(0, tabIndex);
                    int state = ValueConverter.toInt(entry.substring(tabIndex + 1));
                    ObjetFils child = ((ObjetParent) debutSousArbre).getFilsDirect(childName);
                    // A name matching no child goes through the debug check and is then skipped.
                    DebugLog.checkNotNull(child, strings[2]);
                    if (child != null) {
                        child.setGPWState(state);
                    }
                }
                entry = GpwApi.enumerateControlStates(stateBuffer, stateBuffer).getString();
            }
        } catch (GpwException e) {
            // The error holds a fixed message plus the exception text; states already set on
            // earlier children stay set.
            WDErreurManager.raiseErrorWithDetails(new String[]{MessageFormatter.getMessage(strings[0]), e.getMessage()});
        }
    }

    /**
     * Throws GpwException naming the window when GpwApi refuses it. When GPW is off, or the window
     * belongs to the registered GPW project, it returns without asking.
     */
    public static void checkAllowed(ElementProjet pWindow) throws GpwException {
        if (!isEnabled()) {
            return;
        }
        if (pWindow.getProjet() == getCurrentProjet()) {
            return;
        }
        String windowName = pWindow.getName();
        if (!GpwApi.isWindowAllowed(new WDChaine(windowName), new WDChaine()).getBoolean()) {
            throw new GpwException(MessageFormatter.getMessage(strings[19], windowName));
        }
    }

    public static boolean isDebugMode() {
        int mode = AppConfig.getInt(ConfigSection.GPW, strings[3], 4);
        return mode == 3 || mode == 5;
    }

    public static WDProjet getCurrentProjet() {
        return ApplicationRuntime2.getInstance().findProject(loadProjetClass());
    }

    /**
     * Unlike the other mode checks, this one defaults to 0, so an absent key disables GPW; any
     * nonzero mode, including 2 or 4, enables it.
     */
    public static boolean isEnabled() {
        return AppConfig.getInt(ConfigSection.GPW, strings[3], 0) != 0;
    }

    /**
     * Tries the primary class name, then a fallback. Only when both fail does it log, using the
     * first error, and then it returns null.
     */
    private static Class<WDProjet> loadProjetClass() {
        Class projetClass = null;

        try {
            projetClass = Class.forName(strings[22]);
        } catch (ClassNotFoundException firstError) {
            try {
                projetClass = Class.forName(strings[20]);
            } catch (ClassNotFoundException secondError) {
                DebugLog.logError(strings[21], firstError);
            }
        }

        return projetClass;
    }

    /**
     * XORs each char in place with one of five keys picked by index modulo 5, so index 7 uses the
     * same key as index 2. The result is interned.
     */
    private static String decode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            int position = i % 5;
            char key;
            if (position == 0) {
                key = 116;
            } else if (position == 1) {
                key = 35;
            } else if (position == 2) {
                key = 34;
            } else if (position == 3) {
                key = 89;
            } else {
                key = 53;
            }

            chars[i] ^= key;
        }

        return new String(chars).intern();
    }

    /**
     * A one-char literal gets one extra XOR with decode's position-4 key before decode applies its
     * position-0 key; literals of other lengths pass through unchanged.
     */
    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            int firstIndex = 0;
            chars[firstIndex] ^= 53;
        }

        return chars;
    }
}
