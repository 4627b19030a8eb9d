/*
 * Converts an Android key code into a desktop virtual-key number through one static method. Digit,
 * letter, numpad and function keys are computed by offset within contiguous ranges, other keys go
 * through a switch, and unmatched codes yield 0. The class holds no state and has no public
 * constructor.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.KeyEvent;

public class KeyCodeMapper {
    
    /**
     * Values returned by translateKeyCode; apart from range results, -1 and 0, every output is one
     * of these constants or the literals 8, 9 and 13 in the switch.
     */
    private static final int VK_SPACE = 32;
    private static final int VK_UP = 38;
    private static final int VK_PERIOD = 46;
    private static final int VK_OPEN_BRACKET = 91;
    private static final int VK_SEMICOLON = 59;
    private static final int VK_HOME = 36;
    private static final int VK_QUOTE = 222;
    private static final int VK_A = 65;
    private static final int VK_NUMPAD0 = 96;
    private static final int VK_MINUS = 45;
    private static final int VK_PAGE_DOWN = 34;
    private static final int VK_SHIFT = 16;
    private static final int VK_Z = 90;
    private static final int VK_F1 = 112;
    private static final int VK_9 = 57;
    private static final int VK_DOWN = 40;
    private static final int VK_ALT = 18;
    private static final int VK_NUM_LOCK = 144;
    private static final int VK_EQUALS = 61;
    private static final int VK_PRINTSCREEN = 154;
    private static final int VK_SCROLL_LOCK = 145;
    private static final int VK_CONTROL = 17;
    private static final int VK_0 = 48;
    private static final int VK_ESCAPE = 27;
    private static final int VK_CLOSE_BRACKET = 93;
    private static final int VK_BACK_SLASH = 92;
    
    private static final int VK_RIGHT = 39;
    private static final int VK_END = 35;
    private static final int VK_BACK_QUOTE = 192;
    private static final int VK_CLEAR = 12;
    private static final int VK_COMMA = 44;
    private static final int VK_INSERT = 155;
    private static final int VK_PAUSE = 19;
    private static final int VK_BACK_SPACE = 8;
    private static final int VK_CAPS_LOCK = 20;
    private static final int VK_PLUS = 521;
    private static final int VK_SLASH = 47;
    private static final int VK_LEFT = 37;
    private static final int VK_PAGE_UP = 33;
    private static final int VK_WINDOWS = 524;
    private static final int VK_TAB = 9;
    
    /**
     * Kept private because the class is only used through its static method.
     */
    private KeyCodeMapper() {
        super();
    }

    /**
     * Permet de transformer un code de touche Android (KeyEvent) en code de touche virtuel de java.awt.event.KeyEvent.
     * @param keyCode La keycode Android de l'appui
     * @return La keycode associée ou 0 si aucune trouvée
     */
    public static int translateKeyCode(int keyCode) {
        int k;

        // The ranges are tested before the switch and do not overlap, so each code takes at most
        // one branch; KEYCODE_5 gives 48 + (KEYCODE_5 - KEYCODE_0) = 48 + 5 = 53.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
           k = KeyCodeMapper.VK_0 + (keyCode - KeyEvent.KEYCODE_0);
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
           // Letters use the same offset: KEYCODE_C is two past KEYCODE_A, so the result is 65 + 2
           // = 67.
           k = KeyCodeMapper.VK_A + (keyCode - KeyEvent.KEYCODE_A);
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            // Numpad digits land on 96 to 105; numpad 3 gives 96 + 3 = 99.
            k = KeyCodeMapper.VK_NUMPAD0 + (keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        } else if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            // Function keys F1 to F12 land on 112 to 123; F5 gives 112 + 4 = 116.
            k = KeyCodeMapper.VK_F1 + (keyCode - KeyEvent.KEYCODE_F1);
        } else {
            switch (keyCode) {
                // Backspace, Tab and Enter return literal values; 8 and 9 are equal to
                // VK_BACK_SPACE and VK_TAB.
                case KeyEvent.KEYCODE_DEL :
                    k = 8;
                    break;
                case KeyEvent.KEYCODE_TAB :
                    k = 9;
                    break;
                case KeyEvent.KEYCODE_ENTER :
                    k = 13;
                    break;
                case KeyEvent.KEYCODE_CLEAR :
                    k = KeyCodeMapper.VK_CLEAR;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP :
                    k = KeyCodeMapper.VK_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN :
                    k = KeyCodeMapper.VK_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT :
                    k = KeyCodeMapper.VK_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT :
                    k = KeyCodeMapper.VK_RIGHT;
                    break;
                // Left and right modifier keys collapse into one code, so the caller cannot tell
                // which side was pressed; Ctrl, Alt and Meta below work the same way.
                case KeyEvent.KEYCODE_SHIFT_LEFT :
                case KeyEvent.KEYCODE_SHIFT_RIGHT :
                    k = KeyCodeMapper.VK_SHIFT;
                    break;
                case KeyEvent.KEYCODE_CTRL_LEFT :
                case KeyEvent.KEYCODE_CTRL_RIGHT :
                    k = KeyCodeMapper.VK_CONTROL;
                    break;
                case KeyEvent.KEYCODE_ALT_LEFT :
                case KeyEvent.KEYCODE_ALT_RIGHT :
                    k = KeyCodeMapper.VK_ALT;
                    break;
                // Cases written as bare numbers match raw Android key code values directly and map
                // to the constant named in their branch.
                case 115 :
                    k = KeyCodeMapper.VK_CAPS_LOCK;
                    break;
                case KeyEvent.KEYCODE_BREAK :
                    k = KeyCodeMapper.VK_PAUSE;
                    break;
                case KeyEvent.KEYCODE_ESCAPE :
                    k = KeyCodeMapper.VK_ESCAPE;
                    break;
                case KeyEvent.KEYCODE_SPACE :
                    k = KeyCodeMapper.VK_SPACE;
                    break;
                case KeyEvent.KEYCODE_SCROLL_LOCK :
                    k = KeyCodeMapper.VK_SCROLL_LOCK;
                    break;
                case KeyEvent.KEYCODE_SYSRQ :
                    k = KeyCodeMapper.VK_PRINTSCREEN;
                    break;
                // This code returns -1 instead of the 0 used for unmatched keys, so callers can
                // tell the two outcomes apart.
                case 124 :
                    k = -1;
                    break;
                case KeyEvent.KEYCODE_META_LEFT :
                case KeyEvent.KEYCODE_META_RIGHT :
                    k = KeyCodeMapper.VK_WINDOWS;
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME :
                    k = KeyCodeMapper.VK_HOME;
                    break;
                case KeyEvent.KEYCODE_MOVE_END :
                    k = KeyCodeMapper.VK_END;
                    break;
                case KeyEvent.KEYCODE_PAGE_UP :
                    k = KeyCodeMapper.VK_PAGE_UP;
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN :
                    k = KeyCodeMapper.VK_PAGE_DOWN;
                    break;
                // Forward delete yields 46, the same value as the period key, so the two cannot be
                // told apart from the result.
                case KeyEvent.KEYCODE_FORWARD_DEL :
                    k = KeyCodeMapper.VK_PERIOD;
                    break;
                case KeyEvent.KEYCODE_NUM_LOCK :
                    k = KeyCodeMapper.VK_NUM_LOCK;
                    break;
                // The punctuation keys from here on are matched by raw value, and each one maps to
                // the constant named in its branch.
                case 75 :
                    k = KeyCodeMapper.VK_QUOTE;
                    break;
                case 76 :
                    k = KeyCodeMapper.VK_SLASH;
                    break;
                case 68 :
                    k = KeyCodeMapper.VK_BACK_QUOTE;
                    break;
                case 71 :
                    k = KeyCodeMapper.VK_OPEN_BRACKET;
                    break;
                case 72 :
                    k = KeyCodeMapper.VK_CLOSE_BRACKET;
                    break;
                case 73 :
                    k = KeyCodeMapper.VK_BACK_SLASH;
                    break;
                case 70 :
                    k = KeyCodeMapper.VK_EQUALS;
                    break;
                case KeyEvent.KEYCODE_COMMA :
                    k = KeyCodeMapper.VK_COMMA;
                    break;
                case KeyEvent.KEYCODE_PERIOD :
                    k = KeyCodeMapper.VK_PERIOD;
                    break;
                case 69 :
                    k = KeyCodeMapper.VK_MINUS;
                    break;
                case KeyEvent.KEYCODE_SEMICOLON :
                    k = KeyCodeMapper.VK_SEMICOLON;
                    break;
                // Any code not listed, including unknown or negative values, yields 0.
                default :
                    k=0;
            }
        }
        
        return k;
    }
}
