/*
 * Adapts the gauge base class to the ProgressGauge interface by mapping each progress getter and
 * setter onto the base value, minimum and maximum. The three-argument setProgressValue rescales a
 * value from a caller-given range into borneMin..borneMax before storing it. Every progress setter
 * ends in setValue(value, false). getNomType formats a name decoded once when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.JaugeBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

public abstract class WDAbstractJauge extends JaugeBase implements ProgressGauge {
    /**
     * Static initializer, so it is computed once when the class loads.
     */
    private static final String typeName = xorDecode(xorPrepare(""));

    @Override
    public final void setProgressValue(int p_iValue) {
        setValue(p_iValue, false);
    }

    @Override
    public final void setMaxProgress(int p_iMaximum) {
        setMaxValue(p_iMaximum);
    }

    public WDAbstractJauge() {
    }

    @Override
    public final int getProgressValue() {
        return getValue();
    }

    @Override
    public final void setProgressValue(int p_iValue, int p_iZoneMinimum, int p_iZoneMaximum) {
        // Linear rescale: value 50 in zone 0..200 onto a gauge of 0..100 gives round(50 * 100 /
        // 200.0) + 0 = 25.
        final int diffZoneSpecifiee = Math.abs(p_iZoneMaximum - p_iZoneMinimum);
        final int diffZoneInterne = Math.abs(borneMax - borneMin);

        // Calcul de la valeur en fonction des bornes de la zone donnée en paramètre
        final int valeur = (int) Math.round((p_iValue - p_iZoneMinimum) * (diffZoneInterne / (double) diffZoneSpecifiee)) + borneMin;

        // On affecte cette nouvelle valeur de la jauge
        setProgressValue(valeur);
    }

    @Override
    public final int getMaxProgress() {
        return getMaxValue();
    }

    public WDAbstractJauge(ColumnApi columnInfo) {
        super(columnInfo);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(typeName, new String[0]);
    }

    @Override
    public final int getMinProgress() {
        return getMinValue();
    }

    @Override
    public final void setMinProgress(int p_iMinimum) {
        setMinValue(p_iMinimum);
    }

    // Déchiffrement XOR d'une chaîne (clé sur 5 caractères)
    private static String xorDecode(char[] chars) {
        // XORs each char in place with a key chosen by its index modulo 5, then interns the
        // resulting string.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] xorPrepare(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets its single char XORed with 0x3b beforehand; any other
        // length passes through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }
}
