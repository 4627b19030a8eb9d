/*
 * Holds a string-keyed collection of WDEntry items in a KeyLengthMap supplied through createMap,
 * where getItem creates and adds any key it does not find, so a lookup never returns null.
 * Assigning the whole collection is ignored and reading its value gives WDObjet.NULL. It reports
 * collection type 2038, and its type name comes from MessageFormatter using a key decoded once
 * when the class loads.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.KeyLengthMap;

import java.util.Map;

/**
 * Définition des collections internes associant une clé string à des valeurs {@link WDEntry}.
 */
public final class WDMapCollection  extends WDKeyValueCollection<String, WDObjet, WDEntry> {

    /**
     * Decoded once at class load and used only as the message key in getNomType.
     */
    private static final String typeName = decryptString( toChars(""));

    @Override
    protected Map<String, WDEntry> createMap() {
        return new KeyLengthMap<>(20);
    }

    @Override
    public WDObjet getItem(String key, boolean flag) {
        // The flag argument is not used; a missing key creates a WDMapEntry and adds it before
        // returning it, so a second getItem with the same key finds the stored entry.
        WDEntry itemCollection = getByKey(key);
        if(itemCollection == null) {
            itemCollection = newItem(key);
            addItem(itemCollection, 1);
        }
        return itemCollection;
    }
    
    @Override
    public Class getItemClass() {
        return WDEntry.class;
    }
    
    

    @Override
    protected WDEntry createDefaultItem() {
        // The default item is an ordinary entry whose key is the empty string.
        return newItem("");
    }

    @Override
    public boolean isEvaluable() {
        return true;
    }
    
    @Override
    public void setValeur(WDObjet valeur) {
        // Affectation ignorée
    }

    @Override
    public int getCollectionType() {
        return 2038;
    }

    @Override
    public WDObjet getValeur() {
        return WDObjet.NULL;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getText(typeName, new String[0]);
    }

    /**
     * Création d'une nouvelle entrée de collection associée à la clé spécifiée.
     * 
     * @param key
     *            La clé associée à l'entrée.
     * @return Une nouvelle entrée.
     */
    @Override
    public WDEntry newItem(String key) {
        // Each entry keeps a reference to this collection, and null is passed as its third
        // argument.
        return new WDMapEntry(this, key, null);
    }

    /**
     * Each character is XORed in place with one of five constants, picked by its index modulo 5;
     * the result is interned, so equal results share one instance.
     */
    private static String decryptString(char[] chars) {
        int size = chars.length;
        for (int i = 0; size > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 1:
                    c ^= 92;
                    break;
                case 2:
                    c ^= 31;
                    break;
                case 3:
                    c ^= 79;
                    break;
                case 4:
                    c ^= 42;
                    break;
                case 0:
                    c ^= 104;
                    break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * A one-character input gets an extra XOR before decryptString; longer inputs pass through
     * unchanged, and toCharArray gives a fresh array, so the in-place edits never touch the
     * literal.
     */
    private static char[] toChars(String encrypted) {
        char[] chars = encrypted.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char) 0x2A;
        return chars;
    }
}
