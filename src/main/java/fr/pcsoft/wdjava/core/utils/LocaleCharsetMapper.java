/*
 * Converts between integer language ids, Java Locale values, charset names, strings formatted
 * through MessageFormatter and the rows of a five-column country table. All of these come from
 * localeStrings, which is decoded once when the class loads. A language id feeds getLocale,
 * getLabel, getLocaleIndex and getCodePageForId. getLocaleIndex and getMappedId translate between
 * that id and an index from 0 to 50. getCodePageForId yields a number that getCharsetName turns
 * into a charset name, and getCodePageId reverses that step. getLocaleId goes from a Locale back
 * to an id and returns -1 when nothing matches, while the two 249-row tables are built on first
 * request, cached in static fields, chosen by getLocaleTable from the current MessageFormatter
 * locale and flattened into sorted text by formatTable.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.nio.charset.Charset;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

import java.util.Arrays;
import java.util.Locale;

/**
 * Every member is static and there is no per-object state. Implementing WdConstants only makes
 * that interface's constants usable by simple name.
 */
public class LocaleCharsetMapper
        implements fr.pcsoft.wdjava.core.WdConstants
{

    /**
     * Filled while the class initialises: each element goes through toDecodeBuffer and then
     * decodeChars. The 121 rows of 11 elements give 1331 entries, indices 0 to 1330, and
     * getCodePage reads the highest one. Every other member reads this array by fixed index, so
     * inserting or removing an element shifts every later index; new entries belong at the end.
     * Static initialisers run in source order, so this array is complete before the static block
     * below runs.
     */
    private static final String[] localeStrings = {
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),

            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")),
            decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer("")), decodeChars(toDecodeBuffer(""))
    };

    /**
     * Cache for getFrenchTable: null until that method first runs, then the 249-row array it
     * built. Every later caller receives that same array object.
     */
    private static String[][] frenchCodeTable;

    /**
     * Cache for getDefaultTable, with the same lifecycle as frenchCodeTable: null until the first
     * call, then one shared 249-row array.
     */
    private static String[][] defaultCodeTable;

    /**
     * Picks one localeStrings entry for a language id and returns MessageFormatter.format applied
     * to it. Only ids 4, 9, 12, 22 and 26 also look at iCountry, using the same country values
     * that getLocale and getLocaleIndex test. An id without a case, such as 23, 28, 34, 43, 55 or
     * 67, yields the empty string and format is not called. Example: getLabel(12, 3) formats
     * localeStrings[101], while getLabel(12, 0) formats localeStrings[71].
     */
    public static final String getLabel(int iCodePage, int iCountry)
    {

        // Every branch of the switch below assigns this variable, default included, so the single
        // return at the end always has a value.
        String sLibelleCodePage;

        // Case order does not matter in a switch. The set of ids handled here is exactly the set
        // getLocaleIndex handles, while getLocale also accepts 28, 34, 43, 55 and 67.
        switch( iCodePage )
        {
            // Id 33 is what getLocaleId returns for language localeStrings[12]. getLocaleIndex
            // maps it to 46 and getMappedId(46) gives 33 back, while getCodePageForId has no case
            // for it and answers 0.
            case 33:
                sLibelleCodePage= MessageFormatter.format(localeStrings[84]);
                break;

            // Id 42 pairs with language localeStrings[10] in both getLocaleId and getLocale. Its
            // index is 41, and getCodePageForId gives 163, which getCharsetName turns into
            // localeStrings[49].
            case 42:
                sLibelleCodePage= MessageFormatter.format(localeStrings[61]);
                break;

            // Id 47 comes from language localeStrings[13] in getLocaleId. Its index is also 47,
            // and its code page 238 resolves to localeStrings[55].
            case 47:
                sLibelleCodePage= MessageFormatter.format(localeStrings[86]);
                break;

            // Id 54 comes from language localeStrings[2]. Its index is 42, and since
            // getCodePageForId has no case for 54 it falls to 0 and localeStrings[42].
            case 54:
                sLibelleCodePage= MessageFormatter.format(localeStrings[93]);
                break;

            // Id 57 comes from language localeStrings[14] and has index 50. getCodePageForId lists
            // 57 explicitly among the ids returning 0.
            case 57:
                sLibelleCodePage= MessageFormatter.format(localeStrings[95]);
                break;

            // Id 89 has index 49 and code page 0. getLocale(89) builds on language
            // localeStrings[17], the same language entry as id 1, but with country entry
            // localeStrings[1052].
            case 89:
                sLibelleCodePage= MessageFormatter.format(localeStrings[80]);
                break;

            // Id 69 comes from language localeStrings[15], has index 43 and is listed with code
            // page 0.
            case 69:
                sLibelleCodePage= MessageFormatter.format(localeStrings[97]);
                break;

            // Id 70 comes from language localeStrings[34], has index 48 and is listed with code
            // page 0.
            case 70:
                sLibelleCodePage= MessageFormatter.format(localeStrings[103]);
                break;

            // Id 1 comes from language localeStrings[17]. Its index is 19, and its code page 178
            // resolves to localeStrings[48].
            case 1:
                sLibelleCodePage= MessageFormatter.format(localeStrings[104]);
                break;

            // Id 2 comes from language localeStrings[8]. Its index is 21, and its code page 204
            // resolves to localeStrings[46].
            case 2:
                sLibelleCodePage= MessageFormatter.format(localeStrings[87]);
                break;

            // Id 3 comes from language localeStrings[28] and has index 45. It has no code-page
            // case, so getCharset(3) ends at localeStrings[42] through 0.
            case 3:
                sLibelleCodePage= MessageFormatter.format(localeStrings[78]);
                break;

            // Country 1 selects a different string. This matches getLocale, which picks
            // Locale.TRADITIONAL_CHINESE for country 1 and Locale.SIMPLIFIED_CHINESE otherwise,
            // and getLocaleIndex, which gives 22 instead of 23.
            case 4:
                if( iCountry==1 )
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[77]);

                }
                else
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[89]);

                }
                break;

            // Id 5 comes from language localeStrings[5]. Its index is 18, and its code page 238
            // resolves to localeStrings[55].
            case 5:
                sLibelleCodePage= MessageFormatter.format(localeStrings[66]);
                break;

            // Id 6 comes from language localeStrings[38]. Its index is 6, and it has no code-page
            // case, so the code page is 0.
            case 6:
                sLibelleCodePage= MessageFormatter.format(localeStrings[98]);
                break;

            // Id 7 is the id getLocaleId gives for Locale.GERMAN and Locale.GERMANY. getLocale(7)
            // returns Locale.GERMAN and getLocaleIndex gives 1.
            case 7:
                sLibelleCodePage= MessageFormatter.format(localeStrings[76]);
                break;

            // Id 8 comes from language localeStrings[40]. Its index is 27, and its code page 161
            // resolves to localeStrings[53].
            case 8:
                sLibelleCodePage= MessageFormatter.format(localeStrings[75]);
                break;

            // Four outcomes for id 9. Country 1, 3, 6 and any other value give indices 2, 4, 30
            // and 3 in getLocaleIndex. Countries 3 and 6 share one Locale in getLocale but get
            // different strings here and different indices there.
            case 9:
                switch( iCountry )
                {
                    case 1:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[73]);
                        break;

                    case 3:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[88]);
                        break;

                    case 6:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[102]);
                        break;

                    // Any country other than 1, 3 or 6, including 0, lands here. This matches
                    // getLocale's Locale.UK branch and getLocaleIndex's index 3.
                    default:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[64]);
                        break;
                }
                break;

            // Id 10 comes from language localeStrings[0] and has index 7. getLocale(10) uses the
            // same country entry localeStrings[1124] as getLocale(3).
            case 10:
                sLibelleCodePage= MessageFormatter.format(localeStrings[91]);
                break;

            // Id 11 comes from language localeStrings[32]. Its index is 8 and its code page is 0.
            case 11:
                sLibelleCodePage= MessageFormatter.format(localeStrings[74]);
                break;

            // Only country 3 changes the result. getLocale returns Locale.CANADA_FRENCH instead of
            // Locale.FRENCH, and getLocaleIndex gives 9 instead of 5.
            case 12:
                if( iCountry==3 )
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[101]);

                }
                else
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[71]);

                }
                break;

            // Id 13 comes from language localeStrings[39]. Its index is 28, and its code page 177
            // resolves to localeStrings[44].
            case 13:
                sLibelleCodePage= MessageFormatter.format(localeStrings[70]);
                break;

            // Id 14 comes from language localeStrings[33]. Its index is 29 and its code page is
            // 238.
            case 14:
                sLibelleCodePage= MessageFormatter.format(localeStrings[63]);
                break;

            // Id 15 comes from language localeStrings[19]. Its index is 10 and its code page is 0.
            case 15:
                sLibelleCodePage= MessageFormatter.format(localeStrings[58]);
                break;

            // Id 16 is the id for Locale.ITALIAN and Locale.ITALY. Its index is 11 and its code
            // page is 0.
            case 16:
                sLibelleCodePage= MessageFormatter.format(localeStrings[96]);
                break;

            // Id 17 is the id for Locale.JAPANESE and Locale.JAPAN. Its index is 31, and its code
            // page 128 resolves to localeStrings[43].
            case 17:
                sLibelleCodePage= MessageFormatter.format(localeStrings[56]);
                break;

            // Id 18 is the id for Locale.KOREAN and Locale.KOREA. Its index is 24, and its code
            // page 129 resolves to localeStrings[45].
            case 18:
                sLibelleCodePage= MessageFormatter.format(localeStrings[65]);
                break;

            // Id 19 comes from language localeStrings[35]. Its index is 12 and its code page is 0.
            case 19:
                sLibelleCodePage= MessageFormatter.format(localeStrings[62]);
                break;

            // Id 20 comes from language localeStrings[18]. Its index is 13 and its code page is 0.
            case 20:
                sLibelleCodePage= MessageFormatter.format(localeStrings[92]);
                break;

            // Id 21 comes from language localeStrings[30]. Its index is 34 and its code page is
            // 238.
            case 21:
                sLibelleCodePage= MessageFormatter.format(localeStrings[57]);
                break;

            // Country 1 switches the string. It also switches getLocale's country entry from
            // localeStrings[476] to localeStrings[947] and getLocaleIndex's result from 14 to 15.
            case 22:
                if( iCountry==1 )
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[72]);

                }
                else
                {

                    sLibelleCodePage= MessageFormatter.format(localeStrings[83]);

                }
                break;

            // Id 24 comes from language localeStrings[3]. Its index is 35 and its code page is
            // 238.
            case 24:
                sLibelleCodePage= MessageFormatter.format(localeStrings[99]);
                break;

            // Id 25 comes from language localeStrings[16]. Its index is 16 and its code page is
            // 204.
            case 25:
                sLibelleCodePage= MessageFormatter.format(localeStrings[60]);
                break;

            // The position of default in a switch does not affect matching, so the default branch
            // written first is still taken only when iCountry is neither 2 nor 3. Countries 2 and
            // 3 go together, as in getLocale (language localeStrings[7]) and getLocaleIndex (index
            // 36).
            case 26:
                switch( iCountry )
                {

                    default:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[94]);
                        break;

                    case 2:
                    case 3:
                        sLibelleCodePage= MessageFormatter.format(localeStrings[82]);
                        break;
                }
                break;

            // Id 27 comes from language localeStrings[25]. Its index is 37 and its code page is
            // 238.
            case 27:
                sLibelleCodePage= MessageFormatter.format(localeStrings[69]);
                break;

            // Id 29 comes from language localeStrings[36]. Its index is 17 and its code page is 0.
            case 29:
                sLibelleCodePage= MessageFormatter.format(localeStrings[85]);
                break;

            // Id 30 comes from language localeStrings[22]. Its index is 39, and its code page 222
            // resolves to localeStrings[47].
            case 30:
                sLibelleCodePage= MessageFormatter.format(localeStrings[67]);
                break;

            // Id 31 comes from language localeStrings[20]. Its index is 40, and its code page 162
            // resolves to localeStrings[54].
            case 31:
                sLibelleCodePage= MessageFormatter.format(localeStrings[59]);
                break;

            // Id 35 comes from language localeStrings[4]. Its index is 44 and its code page is
            // 204.
            case 35:
                sLibelleCodePage= MessageFormatter.format(localeStrings[68]);
                break;

            // Id 36 comes from language localeStrings[29]. Its index is 38 and its code page is
            // 238.
            case 36:
                sLibelleCodePage= MessageFormatter.format(localeStrings[79]);
                break;

            // Id 37 comes from language localeStrings[37]. Its index is 26, and its code page 186
            // resolves to localeStrings[41], a value shared with ids 38 and 39.
            case 37:
                sLibelleCodePage= MessageFormatter.format(localeStrings[90]);
                break;

            // Id 38 comes from language localeStrings[23]. Its index is 32 and its code page is
            // 186.
            case 38:
                sLibelleCodePage= MessageFormatter.format(localeStrings[81]);
                break;

            // Id 39 comes from language localeStrings[9]. Its index is 33 and its code page is
            // 186.
            case 39:
                sLibelleCodePage= MessageFormatter.format(localeStrings[100]);
                break;

            // An unknown id is not logged here, unlike in getLocale. The empty string is returned
            // directly, without going through MessageFormatter.
            default:
                sLibelleCodePage= "";
                break;
        }

        return sLibelleCodePage;
    }

    /**
     * Builds a Locale for a language id. It either passes two localeStrings entries to Locale's
     * two-argument constructor as language and country, or it returns a JDK constant. Only ids 4,
     * 9, 12, 22 and 26 consult iCountry. An unknown id is logged and answered with Locale.UK, so
     * the method never returns null.
     */
    public static Locale getLocale(int iCodePage, int iCountry)
    {
        Locale aLocale;

        // The second constructor argument of most cases is an entry that also appears in column 1
        // of one row of each country table. For example, localeStrings[449] for id 42 is also in
        // French row 244 and default row 243.
        switch( iCodePage )
        {
            // Language localeStrings[10] is also the entry that makes getLocaleId return 42. A
            // Locale built here therefore maps back to 42, whatever its country.
            case 42:
                aLocale= new Locale(localeStrings[10], localeStrings[449]);
                break;
            // Id 43 has a Locale here and a getLocaleId test (language localeStrings[27]).
            // getLabel has no case for it, and getLocaleIndex gives it 0.
            case 43:
                aLocale= new Locale(localeStrings[27], localeStrings[400]);
                break;
            case 47:
                aLocale= new Locale(localeStrings[13], localeStrings[814]);
                break;
            case 57:
                aLocale= new Locale(localeStrings[14], localeStrings[954]);
                break;
            // getLocaleId's last test, on language localeStrings[6], returns 67, so this Locale
            // maps back to 67. getLabel and getLocaleIndex have no case for 67.
            case 67:
                aLocale= new Locale(localeStrings[6], localeStrings[686]);
                break;
            // Same language entry as id 1 below, with a different country entry. getLocaleId tests
            // localeStrings[17] for id 1 earlier in its chain, so a Locale built here maps to 1.
            case 89:
                aLocale= new Locale(localeStrings[17], localeStrings[1052]);
                break;
            case 54:
                aLocale= new Locale(localeStrings[2], localeStrings[251]);
                break;
            // Id 55 comes back from getLocaleId through language localeStrings[11].
            // getCodePageForId gives 238 for it.
            case 55:
                aLocale= new Locale(localeStrings[11], localeStrings[338]);
                break;
            case 69:
                aLocale= new Locale(localeStrings[15], localeStrings[282]);
                break;
            case 70:
                aLocale= new Locale(localeStrings[34], localeStrings[185]);
                break;
            // Language localeStrings[17] with country localeStrings[163]. getLocaleId returns 1
            // for any locale in this language.
            case 1:
                aLocale= new Locale(localeStrings[17], localeStrings[163]);
                break;
            case 2:
                aLocale= new Locale(localeStrings[8], localeStrings[199]);
                break;
            // Ids 3 and 10 share country entry localeStrings[1124] and differ only in language,
            // [28] against [0].
            case 3:
                aLocale= new Locale(localeStrings[28], localeStrings[1124]);
                break;
            // Starts from the simplified constant and switches only when iCountry is 1.
            // getLocaleId maps all four Chinese constants back to 4.
            case 4:
                aLocale= Locale.SIMPLIFIED_CHINESE;
                if( iCountry==1 )
                {
                    aLocale= Locale.TRADITIONAL_CHINESE;
                }
                break;
            case 5:
                aLocale= new Locale(localeStrings[5], localeStrings[827]);
                break;
            case 6:
                aLocale= new Locale(localeStrings[38], localeStrings[1041]);
                break;
            // getLocaleId maps both Locale.GERMAN and Locale.GERMANY to 7, but this returns the
            // language-only constant. The country of a German locale is therefore not preserved on
            // a round trip.
            case 7:
                aLocale= Locale.GERMAN;
                break;
            case 8:
                aLocale= new Locale(localeStrings[40], localeStrings[726]);
                break;
            // Four branches mirror getLabel and getLocaleIndex for id 9. Country 1 gives the US
            // constant, any unlisted country gives the UK constant, and 3 and 6 build the same
            // Locale.
            case 9:
                switch( iCountry )
                {
                    case 1:
                        aLocale= Locale.US;
                        break;
                    // Countries 3 and 6 produce equal Locale values. Callers that need to tell
                    // them apart must keep iCountry, as getLocaleIndex does with indices 4 and 30.
                    case 3:
                        aLocale= new Locale(localeStrings[1141], localeStrings[26]);
                        break;
                    case 6:
                        aLocale= new Locale(localeStrings[1141], localeStrings[26]);
                        break;
                    // Any country other than 1, 3 or 6 gives Locale.UK. Country 0 from
                    // getLocaleIndexForLocale's path therefore corresponds to this branch.
                    default:
                        aLocale= Locale.UK;
                        break;
                }
                break;
            // Language localeStrings[0], the entry getLocaleId tests for 10, combined with country
            // localeStrings[1124].
            case 10:
                aLocale= new Locale(localeStrings[0], localeStrings[1124]);
                break;
            case 11:
                aLocale= new Locale(localeStrings[32], localeStrings[346]);
                break;
            // Only country 3 gives Locale.CANADA_FRENCH. getLocaleId accepts Locale.FRENCH,
            // Locale.FRANCE and Locale.CANADA_FRENCH as 12.
            case 12:
                aLocale= Locale.FRENCH;
                if( iCountry==3 )
                {
                    aLocale= Locale.CANADA_FRENCH;
                }
                break;
            case 13:
                aLocale= new Locale(localeStrings[39], localeStrings[508]);
                break;
            case 14:
                aLocale= new Locale(localeStrings[33], localeStrings[856]);
                break;
            case 15:
                aLocale= new Locale(localeStrings[19], localeStrings[653]);
                break;
            case 16:
                aLocale= Locale.ITALIAN;
                break;
            case 17:
                aLocale= Locale.JAPANESE;
                break;
            case 18:
                aLocale= Locale.KOREAN;
                break;
            case 19:
                aLocale= new Locale(localeStrings[35], localeStrings[807]);
                break;
            case 20:
                aLocale= new Locale(localeStrings[18], localeStrings[649]);
                break;
            case 21:
                aLocale= new Locale(localeStrings[30], localeStrings[327]);
                break;
            // Both branches use language localeStrings[24], which getLocaleId maps to 22. Country
            // 1 picks localeStrings[947], the column-1 entry of French row 32 and default row 31,
            // and other countries pick localeStrings[476].
            case 22:
                if( iCountry==1 )
                {

                    aLocale= new Locale(localeStrings[24], localeStrings[947]);

                }
                else
                {

                    aLocale= new Locale(localeStrings[24], localeStrings[476]);

                }
                break;
            case 24:
                aLocale= new Locale(localeStrings[3], localeStrings[138]);
                break;
            case 25:
                aLocale= new Locale(localeStrings[16], localeStrings[1100]);
                break;
            // Countries 2 and 3 switch both language and country entries, [7] with [170], against
            // [21] with [1140]. getLocaleId maps either language back to 26.
            case 26:
                if( iCountry==2 || iCountry==3 )
                {

                    aLocale= new Locale(localeStrings[7], localeStrings[170]);

                }
                else
                {

                    aLocale= new Locale(localeStrings[21], localeStrings[1140]);

                }
                break;
            case 27:
                aLocale= new Locale(localeStrings[25], localeStrings[110]);
                break;
            // Id 28 has a Locale here, and getLocaleId returns 28 for language localeStrings[31].
            // getLabel and getLocaleIndex have no case for 28.
            case 28:
                aLocale= new Locale(localeStrings[31], localeStrings[1017]);
                break;
            case 29:
                aLocale= new Locale(localeStrings[36], localeStrings[736]);
                break;
            case 30:
                aLocale= new Locale(localeStrings[22], localeStrings[143]);
                break;
            case 31:
                aLocale= new Locale(localeStrings[20], localeStrings[1051]);
                break;
            case 33:
                aLocale= new Locale(localeStrings[12], localeStrings[618]);
                break;
            // Id 34 is handled here and by getCodePageForId (204), but it has no case in getLabel
            // or getLocaleIndex.
            case 34:
                aLocale= new Locale(localeStrings[1142], localeStrings[804]);
                break;
            case 35:
                aLocale= new Locale(localeStrings[4], localeStrings[579]);
                break;
            case 36:
                aLocale= new Locale(localeStrings[29], localeStrings[441]);
                break;
            case 37:
                aLocale= new Locale(localeStrings[37], localeStrings[493]);
                break;
            case 38:
                aLocale= new Locale(localeStrings[23], localeStrings[336]);
                break;
            case 39:
                aLocale= new Locale(localeStrings[9], localeStrings[1129]);
                break;
            // The debug message concatenates localeStrings[1143] with the rejected id, for example
            // -1 from an unmatched getLocaleId. Execution then continues with the UK default
            // instead of throwing.
            default:
                DebugLog.log(localeStrings[1143] + iCodePage);
                aLocale= Locale.UK;
                break;
        }

        return aLocale;
    }

    /**
     * Runs a fixed chain of tests and returns the id of the first test that matches. The early
     * tests compare whole Locale values, and most later ones compare only getLanguage() with a
     * localeStrings entry, so for those a locale with any country still matches. Returns -1 when
     * no test matches. A null argument throws NullPointerException at the first equals call.
     */
    public static int getLocaleId(Locale nCurrentLocale)
    {

        // Locale.equals compares every field, so only these three exact values match here. A
        // French-language locale with another country skips this test and continues down the
        // chain.
        if( nCurrentLocale.equals(Locale.FRENCH) || nCurrentLocale.equals(Locale.FRANCE) ||
                nCurrentLocale.equals(Locale.CANADA_FRENCH) )
        {
            return 12;
        }
        else
        {
            // Besides three exact English constants, any locale whose variant equals
            // localeStrings[26] is taken as 9, whatever its language.
            if( nCurrentLocale.equals(Locale.US) || nCurrentLocale.equals(Locale.UK) ||
                    nCurrentLocale.equals(Locale.ENGLISH) || nCurrentLocale.getVariant().equals(localeStrings[26]) )
            {
                return 9;
            }
            else
            {
                // From here on most tests look only at the language, and each language entry is
                // the one getLocale uses for the id returned. For example, localeStrings[0] gives
                // 10, and getLocale(10, c) builds its Locale on localeStrings[0].
                if( nCurrentLocale.getLanguage().equals(localeStrings[0]) )
                {
                    return 10;
                }
                else
                {
                    // Locale.GERMANY maps to 7, but getLocale(7, c) returns plain Locale.GERMAN.
                    if( nCurrentLocale.equals(Locale.GERMAN) || nCurrentLocale.equals(Locale.GERMANY) )
                    {
                        return 7;
                    }
                    else
                    {
                        if( nCurrentLocale.equals(Locale.ITALIAN) || nCurrentLocale.equals(Locale.ITALY) )
                        {
                            return 16;
                        }
                        else
                        {
                            if( nCurrentLocale.equals(Locale.JAPANESE) || nCurrentLocale.equals(Locale.JAPAN) )
                            {
                                return 17;
                            }
                            else
                            {
                                if( nCurrentLocale.getLanguage().equals(localeStrings[24]) )
                                {
                                    return 22;
                                }
                                else
                                {
                                    // Four Chinese constants all give 4. Which of getLocaleIndex's
                                    // two rows, 22 or 23, is meant then depends only on the
                                    // iCountry value the caller supplies.
                                    if( nCurrentLocale.equals(Locale.TRADITIONAL_CHINESE) ||
                                            nCurrentLocale.equals(Locale.SIMPLIFIED_CHINESE) ||
                                            nCurrentLocale.equals(Locale.CHINESE) ||
                                            nCurrentLocale.equals(Locale.CHINA) )
                                    {
                                        return 4;
                                    }
                                    else
                                    {
                                        // localeStrings[17] gives 1 here, and getLocale builds ids
                                        // 1 and 89 on this same language entry, with countries 163
                                        // and 1052.
                                        if( nCurrentLocale.getLanguage().equals(localeStrings[17]) )
                                        {
                                            return 1;
                                        }
                                        else
                                        {
                                            if( nCurrentLocale.getLanguage().equals(localeStrings[8]) )
                                            {
                                                return 2;
                                            }
                                            else
                                            {
                                                // Exact Korean constants only; a Korean locale with
                                                // some other country goes on through the language
                                                // tests below.
                                                if( nCurrentLocale.equals(Locale.KOREAN) || nCurrentLocale.equals(Locale.KOREA) )
                                                {
                                                    return 18;
                                                }
                                                else
                                                {
                                                    // Either of two language entries gives 26. This
                                                    // mirrors getLocale(26), which uses localeStrings[7]
                                                    // for countries 2 and 3 and localeStrings[21]
                                                    // otherwise.
                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[7]) ||
                                                            nCurrentLocale.getLanguage().equals(localeStrings[21]) )
                                                    {
                                                        return 26;
                                                    }
                                                    else
                                                    {
                                                        // From this test to the end the chain only compares
                                                        // languages, so the order of these tests matters
                                                        // only when two entries hold the same language.
                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[38]) )
                                                        {
                                                            return 6;
                                                        }
                                                        else
                                                        {
                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[37]) )
                                                            {
                                                                return 37;
                                                            }
                                                            else
                                                            {
                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[32]) )
                                                                {
                                                                    return 11;
                                                                }
                                                                else
                                                                {
                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[40]) )
                                                                    {
                                                                        return 8;
                                                                    }
                                                                    else
                                                                    {
                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[39]) )
                                                                        {
                                                                            return 13;
                                                                        }
                                                                        else
                                                                        {
                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[33]) )
                                                                            {
                                                                                return 14;
                                                                            }
                                                                            else
                                                                            {
                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[19]) )
                                                                                {
                                                                                    return 15;
                                                                                }
                                                                                else
                                                                                {
                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[23]) )
                                                                                    {
                                                                                        return 38;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[9]) )
                                                                                        {
                                                                                            return 39;
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[35]) )
                                                                                            {
                                                                                                return 19;
                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[18]) )
                                                                                                {
                                                                                                    return 20;
                                                                                                }
                                                                                                else
                                                                                                {
                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[30]) )
                                                                                                    {
                                                                                                        return 21;
                                                                                                    }
                                                                                                    else
                                                                                                    {
                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[3]) )
                                                                                                        {
                                                                                                            return 24;
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[16]) )
                                                                                                            {
                                                                                                                return 25;
                                                                                                            }
                                                                                                            else
                                                                                                            {
                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[25]) )
                                                                                                                {
                                                                                                                    return 27;
                                                                                                                }
                                                                                                                else
                                                                                                                {
                                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[29]) )
                                                                                                                    {
                                                                                                                        return 36;
                                                                                                                    }
                                                                                                                    else
                                                                                                                    {
                                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[36]) )
                                                                                                                        {
                                                                                                                            return 29;
                                                                                                                        }
                                                                                                                        else
                                                                                                                        {
                                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[5]) )
                                                                                                                            {
                                                                                                                                return 5;
                                                                                                                            }
                                                                                                                            else
                                                                                                                            {
                                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[22]) )
                                                                                                                                {
                                                                                                                                    return 30;
                                                                                                                                }
                                                                                                                                else
                                                                                                                                {
                                                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[20]) )
                                                                                                                                    {
                                                                                                                                        return 31;
                                                                                                                                    }
                                                                                                                                    else
                                                                                                                                    {
                                                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[10]) )
                                                                                                                                        {
                                                                                                                                            return 42;
                                                                                                                                        }
                                                                                                                                        else
                                                                                                                                        {
                                                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[4]) )
                                                                                                                                            {
                                                                                                                                                return 35;
                                                                                                                                            }
                                                                                                                                            else
                                                                                                                                            {
                                                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[13]) )
                                                                                                                                                {
                                                                                                                                                    return 47;
                                                                                                                                                }
                                                                                                                                                else
                                                                                                                                                {
                                                                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[2]) )
                                                                                                                                                    {
                                                                                                                                                        return 54;
                                                                                                                                                    }
                                                                                                                                                    else
                                                                                                                                                    {
                                                                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[15]) )
                                                                                                                                                        {
                                                                                                                                                            return 69;
                                                                                                                                                        }
                                                                                                                                                        else
                                                                                                                                                        {
                                                                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[28]) )
                                                                                                                                                            {
                                                                                                                                                                return 3;
                                                                                                                                                            }
                                                                                                                                                            else
                                                                                                                                                            {
                                                                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[12]) )
                                                                                                                                                                {
                                                                                                                                                                    return 33;
                                                                                                                                                                }
                                                                                                                                                                else
                                                                                                                                                                {
                                                                                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[34]) )
                                                                                                                                                                    {
                                                                                                                                                                        return 70;
                                                                                                                                                                    }
                                                                                                                                                                    else
                                                                                                                                                                    {
                                                                                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[17]) )
                                                                                                                                                                        {
                                                                                                                                                                            return 89;
                                                                                                                                                                        }
                                                                                                                                                                        else
                                                                                                                                                                        {
                                                                                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[14]) )
                                                                                                                                                                            {
                                                                                                                                                                                return 57;
                                                                                                                                                                            }
                                                                                                                                                                            else
                                                                                                                                                                            {
                                                                                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[31]) )
                                                                                                                                                                                {
                                                                                                                                                                                    return 28;
                                                                                                                                                                                }
                                                                                                                                                                                else
                                                                                                                                                                                {
                                                                                                                                                                                    if( nCurrentLocale.getLanguage().equals(localeStrings[1]) )
                                                                                                                                                                                    {
                                                                                                                                                                                        return 34;
                                                                                                                                                                                    }
                                                                                                                                                                                    else
                                                                                                                                                                                    {
                                                                                                                                                                                        if( nCurrentLocale.getLanguage().equals(localeStrings[27]) )
                                                                                                                                                                                        {
                                                                                                                                                                                            return 43;
                                                                                                                                                                                        }
                                                                                                                                                                                        else
                                                                                                                                                                                        {
                                                                                                                                                                                            if( nCurrentLocale.getLanguage().equals(localeStrings[11]) )
                                                                                                                                                                                            {
                                                                                                                                                                                                return 55;
                                                                                                                                                                                            }
                                                                                                                                                                                            else
                                                                                                                                                                                            {
                                                                                                                                                                                                if( nCurrentLocale.getLanguage().equals(localeStrings[6]) )
                                                                                                                                                                                                {
                                                                                                                                                                                                    return 67;
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when no test matches. getLocaleIndexForLocale turns this -1 into index 0,
        // and getLocale(-1, c) logs it and returns Locale.UK.
        return -1;
    }

    /**
     * Translates a numeric code page into a charset name. Fifteen numbers read fixed localeStrings
     * entries, 255 asks the application runtime, and any other number gives the JVM default
     * charset name. getCodePageId performs the reverse lookup for the fifteen fixed entries.
     */
    public static final String getCharsetName(int iNumCodePage)
    {
        String sCharsetName;
        switch( iNumCodePage )
        {
            // 0 is what getCodePageForId returns both for ids listed with 0 and for every unlisted
            // id. getCharset for most ids therefore ends on this entry.
            case 0:
                sCharsetName= localeStrings[42];
                break;
            case 134:
                sCharsetName= localeStrings[52];
                break;
            case 136:
                sCharsetName= localeStrings[50];
                break;
            case 186:
                sCharsetName= localeStrings[41];
                break;
            case 204:
                sCharsetName= localeStrings[46];
                break;
            case 222:
                sCharsetName= localeStrings[47];
                break;
            case 238:
                sCharsetName= localeStrings[55];
                break;
            // 255 is the only case whose name comes from outside this class. ApplicationRuntime2's
            // instance is queried on every call, and its answer is not cached here.
            case 255:
                sCharsetName= ApplicationRuntime2.getInstance().getCharsetName();
                break;
            // 65001 is the only number above 255 with a case. getCodePageForId never returns it,
            // but getCodePageId returns it for localeStrings[51].
            case 65001:
                sCharsetName= localeStrings[51];
                break;
            case 128:
                sCharsetName= localeStrings[43];
                break;
            case 129:
                sCharsetName= localeStrings[45];
                break;
            case 177:
                sCharsetName= localeStrings[44];
                break;
            case 178:
                sCharsetName= localeStrings[48];
                break;
            case 161:
                sCharsetName= localeStrings[53];
                break;
            case 162:
                sCharsetName= localeStrings[54];
                break;
            case 163:
                sCharsetName= localeStrings[49];
                break;
            // Numbers without a case, such as 1 or 127, fall back to Charset.defaultCharset(). An
            // unknown name passed through getCodePageId (which returns 127) therefore ends here.
            default:
                sCharsetName= Charset.defaultCharset().name();
                break;
        }
        return sCharsetName;
    }

    /**
     * Looks up a charset name for code numbers 1 to 14, where 4 and 5 have no case. It returns
     * that name only when it is not empty and the JVM supports it, and otherwise returns
     * sJavaCharset exactly as given. Unlike getCharsetName, its numbering has no cases in common
     * with getCodePageForId.
     */
    public static final String getCodePage(int iNumCodePage, String sJavaCharset)
    {
        String sCharset;
        switch( iNumCodePage )
        {
            // unknown values are reported, then handled like 1 (no charset)
            default:
                // Logs the fixed message localeStrings[1326] without the rejected number, for
                // example for 0, 4, 5 or 15. Control then falls into case 1 because no break
                // follows.
                DebugLog.log(localeStrings[1326]);
            case 1:
                sCharset= "";
                break;
            case 2:
                sCharset= localeStrings[1328];
                break;
            case 3:
                sCharset= localeStrings[1323];
                break;
            case 6:
                sCharset= localeStrings[1330];
                break;
            case 7:
                sCharset= localeStrings[1325];
                break;
            case 8:
                sCharset= localeStrings[1324];
                break;
            case 9:
                sCharset= localeStrings[1321];
                break;
            case 10:
                sCharset= localeStrings[1319];
                break;
            case 11:
                sCharset= localeStrings[1329];
                break;
            case 12:
                sCharset= localeStrings[1320];
                break;
            case 13:
                sCharset= localeStrings[1322];
                break;
            case 14:
                sCharset= localeStrings[1327];
                break;
        }
        // The empty-string test comes first and || short-circuits, so Charset.isSupported is only
        // asked about a table entry. An entry the JVM does not support also falls back to
        // sJavaCharset, which is returned unchecked, null included. An entry that is not a legal
        // charset name would make isSupported throw IllegalCharsetNameException instead.
        return sCharset.equals("") || !Charset.isSupported(sCharset) ? sJavaCharset : sCharset;
    }

    /**
     * Turns every row of the current country table into one line holding the columns selected by
     * bit flags in std. Bit 1 selects column 0, 2 selects column 1, 4 column 2, 8 column 3 and 16
     * column 4, always in that order. The lines are then sorted and joined.
     */
    public static String formatTable(int std)
    {
        // The table depends on MessageFormatter's locale at the time of the call, so the same std
        // can give different text under a French and a non-French interface.
        String[][] data = getLocaleTable();
        // One line per table row, 249 in either table. Rows are never skipped, so unselected or
        // empty rows still produce an entry in the result.
        String[] lines = new String[data.length];

        for( int i = 0; i<data.length; i++ )
        {

            StringBuilder ret = new StringBuilder();
            // Bits are tested independently, and bits above 16 are ignored. With std 0 every line
            // stays empty.
            if( (std&1)>0 )
            {
                ret.append(data[i][0]);
            }
            if( (std&2)>0 )
            {
                // A tab is inserted only when something is already in the builder, so the selected
                // columns are tab-separated with no leading tab. Example: std 6 gives column 1, a
                // tab, then column 2. If an earlier selected value is an empty string, the next
                // value gets no tab in front of it either.
                if( ret.length()>0 )
                {
                    ret.append("\t");
                }
                ret.append(data[i][1]);
            }
            if( (std&4)>0 )
            {
                if( ret.length()>0 )
                {
                    ret.append("\t");
                }
                ret.append(data[i][2]);
            }

            if( (std&8)>0 )
            {
                if( ret.length()>0 )
                {
                    ret.append("\t");
                }
                ret.append(data[i][3]);
            }
            // Column 4 holds a literal empty string in many rows, so with std 16 alone those rows
            // become empty lines, and after other columns they leave a trailing tab.
            if( (std&16)>0 )
            {
                if( ret.length()>0 )
                {
                    ret.append("\t");
                }
                ret.append(data[i][4]);
            }

            // Each line is built from its own StringBuilder, so no text carries over between rows.
            lines[i]= ret.toString();

        }

        // Arrays.sort orders Strings with compareTo, comparing UTF-16 code units and
        // case-sensitively. The result order therefore follows the selected text, not the row
        // order of either table.
        Arrays.sort(lines);
        // localeStrings[105] is passed to ArrayUtils.join along with the sorted lines.
        return ArrayUtils.join(lines, localeStrings[105]);
    }

    /**
     * Reverse of getCharsetName. It compares strName without regard to case against the same
     * fifteen entries and returns the number getCharsetName maps back to that entry; for example
     * localeStrings[52] gives 134, and getCharsetName(134) returns localeStrings[52]. No name
     * yields 255, and a null strName throws NullPointerException at the first comparison.
     */
    public static final int getCodePageId(String strName)
    {

        // The first matching test wins, so the order of these comparisons decides the result only
        // if two entries compare equal ignoring case.
        if( strName.equalsIgnoreCase(localeStrings[42]) )
        {
            return 0;
        }
        else
        {
            if( strName.equalsIgnoreCase(localeStrings[48]) )
            {
                return 178;
            }
            else
            {
                if( strName.equalsIgnoreCase(localeStrings[41]) )
                {
                    return 186;
                }
                else
                {
                    if( strName.equalsIgnoreCase(localeStrings[52]) )
                    {
                        return 134;
                    }
                    else
                    {
                        if( strName.equalsIgnoreCase(localeStrings[50]) )
                        {
                            return 136;
                        }
                        else
                        {
                            if( strName.equalsIgnoreCase(localeStrings[45]) )
                            {
                                return 129;
                            }
                            else
                            {
                                if( strName.equalsIgnoreCase(localeStrings[55]) )
                                {
                                    return 238;
                                }
                                else
                                {
                                    if( strName.equalsIgnoreCase(localeStrings[53]) )
                                    {
                                        return 161;
                                    }
                                    else
                                    {
                                        if( strName.equalsIgnoreCase(localeStrings[44]) )
                                        {
                                            return 177;
                                        }
                                        else
                                        {
                                            if( strName.equalsIgnoreCase(localeStrings[43]) )
                                            {
                                                return 128;
                                            }
                                            else
                                            {
                                                if( strName.equalsIgnoreCase(localeStrings[51]) )
                                                {
                                                    return 65001;
                                                }
                                                else
                                                {
                                                    if( strName.equalsIgnoreCase(localeStrings[46]) )
                                                    {
                                                        return 204;
                                                    }
                                                    else
                                                    {
                                                        if( strName.equalsIgnoreCase(localeStrings[47]) )
                                                        {
                                                            return 222;
                                                        }
                                                        else
                                                        {
                                                            if( strName.equalsIgnoreCase(localeStrings[54]) )
                                                            {
                                                                return 162;
                                                            }
                                                            else
                                                            {
                                                                if( strName.equalsIgnoreCase(localeStrings[49]) )
                                                                {
                                                                    return 163;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 127 means no entry matched. getCharsetName has no case for 127 and answers it with the
        // JVM default charset name.
        return 127;
    }

    // Country table used when the interface language is French, built on first use
    private static String[][] getFrenchTable()
    {
        // The table is built only while the cache is null. Later calls go straight to the return
        // and receive the same array, so a caller that writes into a row changes it for every
        // later caller.
        if( frenchCodeTable==null )
        {
            // Only the outer array is allocated here. Each of the 249 slots, 0 to 248, is assigned
            // exactly once below; a slot left unassigned would stay null and make formatTable
            // throw at data[i][0].
            String[][] result = new String[249][];
            // Row 0 is identical in both tables, column 0 included. Every row holds exactly five
            // elements, the last being either an entry or the literal empty string, because
            // formatTable may read all five positions.
            result[0]= new String[]{localeStrings[764],
                    localeStrings[909],
                    localeStrings[1086],
                    localeStrings[304],
                    ""
            };
            // Column 1, localeStrings[251], is the country getLocale(54) passes to Locale. Columns
            // 1 to 4 reappear in default row 205 with a different column 0, so edits to them must
            // be made in both tables.
            result[1]= new String[]{localeStrings[474],
                    localeStrings[251],
                    localeStrings[894],
                    localeStrings[173],
                    localeStrings[268]
            };
            result[2]= new String[]{localeStrings[375],
                    localeStrings[593],
                    localeStrings[1034],
                    localeStrings[247],
                    ""
            };
            // Column 1, localeStrings[1017], is getLocale(28)'s country. Default row 2 repeats
            // columns 1 to 4 under a different column 0.
            result[3]= new String[]{localeStrings[428],
                    localeStrings[1017],
                    localeStrings[834],
                    localeStrings[257],
                    ""
            };
            result[4]= new String[]{localeStrings[307],
                    localeStrings[1029],
                    localeStrings[168],
                    localeStrings[505],
                    localeStrings[259]
            };
            result[5]= new String[]{localeStrings[878],
                    localeStrings[547],
                    localeStrings[716],
                    localeStrings[768],
                    ""
            };
            result[6]= new String[]{localeStrings[1092],
                    localeStrings[477],
                    localeStrings[936],
                    localeStrings[752],
                    localeStrings[497]
            };
            // All five elements, column 0 included, are repeated in default row 6, so this is one
            // of the rows where both tables agree completely.
            result[7]= new String[]{localeStrings[207],
                    localeStrings[886],
                    localeStrings[675],
                    localeStrings[981],
                    localeStrings[325]
            };
            // Matches default row 7 in all five elements.
            result[8]= new String[]{localeStrings[930],
                    localeStrings[192],
                    localeStrings[209],
                    localeStrings[203],
                    ""
            };
            result[9]= new String[]{localeStrings[377],
                    localeStrings[1000],
                    localeStrings[1096],
                    localeStrings[337],
                    ""
            };
            result[10]= new String[]{localeStrings[413],
                    localeStrings[921],
                    localeStrings[635],
                    localeStrings[858],
                    ""
            };
            // Column 1, localeStrings[163], is getLocale(1)'s country. Default row 194 holds the
            // same columns 1 to 4 under another column 0.
            result[11]= new String[]{localeStrings[659],
                    localeStrings[163],
                    localeStrings[645],
                    localeStrings[479],
                    localeStrings[259]
            };
            result[12]= new String[]{localeStrings[794],
                    localeStrings[1015],
                    localeStrings[112],
                    localeStrings[879],
                    ""
            };
            // Column 1, localeStrings[400], is getLocale(43)'s country, and default row 11 repeats
            // columns 1 to 4.
            result[13]= new String[]{localeStrings[823],
                    localeStrings[400],
                    localeStrings[1130],
                    localeStrings[107],
                    ""
            };
            // Identical to default row 12, including column 0 and the column-4 entry
            // localeStrings[372].
            result[14]= new String[]{localeStrings[746],
                    localeStrings[722],
                    localeStrings[210],
                    localeStrings[1125],
                    localeStrings[372]
            };
            // Column 1, localeStrings[26], is both the country getLocale(9) uses for countries 3
            // and 6 and the variant getLocaleId accepts as 9. Default row 13 repeats columns 1 to
            // 4.
            result[15]= new String[]{localeStrings[550],
                    localeStrings[26],
                    localeStrings[404],
                    localeStrings[564],
                    ""
            };
            result[16]= new String[]{localeStrings[837],
                    localeStrings[859],
                    localeStrings[111],
                    localeStrings[997],
                    ""
            };
            result[17]= new String[]{localeStrings[349],
                    localeStrings[487],
                    localeStrings[986],
                    localeStrings[466],
                    ""
            };
            // Identical to default row 16 in all five elements.
            result[18]= new String[]{localeStrings[1035],
                    localeStrings[342],
                    localeStrings[577],
                    localeStrings[786],
                    ""
            };
            result[19]= new String[]{localeStrings[1088],
                    localeStrings[585],
                    localeStrings[674],
                    localeStrings[1040],
                    localeStrings[259]
            };
            // Column 1, localeStrings[282], is getLocale(69)'s country. Default row 18 repeats all
            // five elements, column 0 included.
            result[20]= new String[]{localeStrings[379],
                    localeStrings[282],
                    localeStrings[781],
                    localeStrings[521],
                    localeStrings[305]
            };
            result[21]= new String[]{localeStrings[790],
                    localeStrings[421],
                    localeStrings[235],
                    localeStrings[1138],
                    ""
            };
            result[22]= new String[]{localeStrings[1136],
                    localeStrings[320],
                    localeStrings[901],
                    localeStrings[788],
                    ""
            };
            result[23]= new String[]{localeStrings[985],
                    localeStrings[573],
                    localeStrings[995],
                    localeStrings[582],
                    ""
            };
            result[24]= new String[]{localeStrings[1113],
                    localeStrings[504],
                    localeStrings[658],
                    localeStrings[343],
                    ""
            };
            result[25]= new String[]{localeStrings[953],
                    localeStrings[288],
                    localeStrings[822],
                    localeStrings[980],
                    ""
            };
            result[26]= new String[]{localeStrings[1090],
                    localeStrings[756],
                    localeStrings[870],
                    localeStrings[205],
                    ""
            };
            result[27]= new String[]{localeStrings[979],
                    localeStrings[223],
                    localeStrings[176],
                    localeStrings[750],
                    localeStrings[372]
            };
            result[28]= new String[]{localeStrings[335],
                    localeStrings[1080],
                    localeStrings[949],
                    localeStrings[525],
                    localeStrings[817]
            };
            result[29]= new String[]{localeStrings[998],
                    localeStrings[141],
                    localeStrings[261],
                    localeStrings[907],
                    ""
            };
            result[30]= new String[]{localeStrings[849],
                    localeStrings[891],
                    localeStrings[181],
                    localeStrings[826],
                    localeStrings[1024]
            };
            result[31]= new String[]{localeStrings[303],
                    localeStrings[317],
                    localeStrings[108],
                    localeStrings[763],
                    ""
            };
            // Column 1, localeStrings[947], is getLocale(22)'s country when iCountry is 1. Default
            // row 31 repeats columns 1 to 4.
            result[32]= new String[]{localeStrings[940],
                    localeStrings[947],
                    localeStrings[572],
                    localeStrings[1079],
                    localeStrings[972]
            };
            // Column 1, localeStrings[199], is getLocale(2)'s country, and default row 34 repeats
            // columns 1 to 4.
            result[33]= new String[]{localeStrings[935],
                    localeStrings[199],
                    localeStrings[483],
                    localeStrings[968],
                    localeStrings[445]
            };
            result[34]= new String[]{localeStrings[607],
                    localeStrings[511],
                    localeStrings[835],
                    localeStrings[705],
                    ""
            };
            result[35]= new String[]{localeStrings[620],
                    localeStrings[134],
                    localeStrings[501],
                    localeStrings[808],
                    ""
            };
            // Column 1, localeStrings[579], is getLocale(35)'s country. In the default table the
            // same columns 1 to 4 sit at row 20, so row positions differ between the tables.
            result[36]= new String[]{localeStrings[1095],
                    localeStrings[579],
                    localeStrings[934],
                    localeStrings[581],
                    localeStrings[270]
            };
            result[37]= new String[]{localeStrings[189],
                    localeStrings[498],
                    localeStrings[551],
                    localeStrings[186],
                    ""
            };
            result[38]= new String[]{localeStrings[429],
                    localeStrings[221],
                    localeStrings[227],
                    localeStrings[229],
                    localeStrings[325]
            };
            result[39]= new String[]{localeStrings[590],
                    localeStrings[743],
                    localeStrings[917],
                    localeStrings[966],
                    ""
            };
            result[40]= new String[]{localeStrings[667],
                    localeStrings[946],
                    localeStrings[938],
                    localeStrings[194],
                    ""
            };
            result[41]= new String[]{localeStrings[1104],
                    localeStrings[832],
                    localeStrings[262],
                    localeStrings[440],
                    ""
            };
            result[42]= new String[]{localeStrings[714],
                    localeStrings[118],
                    localeStrings[929],
                    localeStrings[254],
                    ""
            };
            result[43]= new String[]{localeStrings[395],
                    localeStrings[911],
                    localeStrings[438],
                    localeStrings[140],
                    ""
            };
            result[44]= new String[]{localeStrings[759],
                    localeStrings[574],
                    localeStrings[751],
                    localeStrings[510],
                    localeStrings[339]
            };
            result[45]= new String[]{localeStrings[760],
                    localeStrings[852],
                    localeStrings[776],
                    localeStrings[671],
                    ""
            };
            result[46]= new String[]{localeStrings[443],
                    localeStrings[739],
                    localeStrings[230],
                    localeStrings[684],
                    localeStrings[1045]
            };
            result[47]= new String[]{localeStrings[450],
                    localeStrings[851],
                    localeStrings[586],
                    localeStrings[408],
                    ""
            };
            result[48]= new String[]{localeStrings[1011],
                    localeStrings[942],
                    localeStrings[332],
                    localeStrings[567],
                    ""
            };
            result[49]= new String[]{localeStrings[918],
                    localeStrings[724],
                    localeStrings[546],
                    localeStrings[692],
                    ""
            };
            result[50]= new String[]{localeStrings[959],
                    localeStrings[815],
                    localeStrings[411],
                    localeStrings[106],
                    ""
            };
            result[51]= new String[]{localeStrings[727],
                    localeStrings[1025],
                    localeStrings[401],
                    localeStrings[821],
                    ""
            };
            result[52]= new String[]{localeStrings[873],
                    localeStrings[865],
                    localeStrings[652],
                    localeStrings[848],
                    ""
            };
            result[53]= new String[]{localeStrings[920],
                    localeStrings[847],
                    localeStrings[351],
                    localeStrings[777],
                    localeStrings[1118]
            };
            result[54]= new String[]{localeStrings[602],
                    localeStrings[641],
                    localeStrings[444],
                    localeStrings[133],
                    localeStrings[1118]
            };
            result[55]= new String[]{localeStrings[412],
                    localeStrings[730],
                    localeStrings[242],
                    localeStrings[700],
                    ""
            };
            // Column 1, localeStrings[170], is the country getLocale(26) uses for countries 2 and
            // 3. Default row 54 repeats columns 1 to 4.
            result[56]= new String[]{localeStrings[729],
                    localeStrings[170],
                    localeStrings[218],
                    localeStrings[420],
                    localeStrings[817]
            };
            result[57]= new String[]{localeStrings[744],
                    localeStrings[115],
                    localeStrings[712],
                    localeStrings[253],
                    ""
            };
            result[58]= new String[]{localeStrings[697],
                    localeStrings[748],
                    localeStrings[668],
                    localeStrings[643],
                    localeStrings[372]
            };
            result[59]= new String[]{localeStrings[624],
                    localeStrings[310],
                    localeStrings[991],
                    localeStrings[787],
                    ""
            };
            // Column 1, localeStrings[1041], is getLocale(6)'s country, and default row 60 repeats
            // columns 1 to 4.
            result[60]= new String[]{localeStrings[388],
                    localeStrings[1041],
                    localeStrings[174],
                    localeStrings[157],
                    ""
            };
            result[61]= new String[]{localeStrings[908],
                    localeStrings[927],
                    localeStrings[184],
                    localeStrings[542],
                    ""
            };
            result[62]= new String[]{localeStrings[950],
                    localeStrings[529],
                    localeStrings[926],
                    localeStrings[996],
                    ""
            };
            result[63]= new String[]{localeStrings[331],
                    localeStrings[322],
                    localeStrings[785],
                    localeStrings[732],
                    ""
            };
            result[64]= new String[]{localeStrings[913],
                    localeStrings[681],
                    localeStrings[531],
                    localeStrings[345],
                    localeStrings[259]
            };
            result[65]= new String[]{localeStrings[622],
                    localeStrings[281],
                    localeStrings[538],
                    localeStrings[670],
                    ""
            };
            result[66]= new String[]{localeStrings[887],
                    localeStrings[617],
                    localeStrings[549],
                    localeStrings[171],
                    localeStrings[259]
            };
            result[67]= new String[]{localeStrings[639],
                    localeStrings[892],
                    localeStrings[224],
                    localeStrings[458],
                    ""
            };
            result[68]= new String[]{localeStrings[1062],
                    localeStrings[1133],
                    localeStrings[694],
                    localeStrings[274],
                    localeStrings[259]
            };
            // Column 1, localeStrings[1124], is the country shared by getLocale(3) and
            // getLocale(10). Default row 208 repeats columns 1 to 4.
            result[69]= new String[]{localeStrings[1008],
                    localeStrings[1124],
                    localeStrings[621],
                    localeStrings[1075],
                    ""
            };
            // Column 1, localeStrings[493], is getLocale(37)'s country, and default row 69 repeats
            // columns 1 to 4.
            result[70]= new String[]{localeStrings[810],
                    localeStrings[493],
                    localeStrings[1082],
                    localeStrings[987],
                    localeStrings[405]
            };
            result[71]= new String[]{localeStrings[1078],
                    localeStrings[608],
                    localeStrings[905],
                    localeStrings[1056],
                    ""
            };
            result[72]= new String[]{localeStrings[436],
                    localeStrings[874],
                    localeStrings[1106],
                    localeStrings[983],
                    ""
            };
            result[73]= new String[]{localeStrings[1123],
                    localeStrings[952],
                    localeStrings[872],
                    localeStrings[738],
                    ""
            };
            result[74]= new String[]{localeStrings[690],
                    localeStrings[286],
                    localeStrings[250],
                    localeStrings[284],
                    ""
            };
            // Column 1, localeStrings[346], is getLocale(11)'s country, and default row 74 repeats
            // columns 1 to 4.
            result[75]= new String[]{localeStrings[460],
                    localeStrings[346],
                    localeStrings[875],
                    localeStrings[126],
                    ""
            };
            result[76]= new String[]{localeStrings[733],
                    localeStrings[534],
                    localeStrings[489],
                    localeStrings[691],
                    ""
            };
            result[77]= new String[]{localeStrings[341],
                    localeStrings[678],
                    localeStrings[740],
                    localeStrings[591],
                    ""
            };
            result[78]= new String[]{localeStrings[862],
                    localeStrings[955],
                    localeStrings[243],
                    localeStrings[1091],
                    ""
            };
            result[79]= new String[]{localeStrings[114],
                    localeStrings[367],
                    localeStrings[1018],
                    localeStrings[813],
                    ""
            };
            result[80]= new String[]{localeStrings[819],
                    localeStrings[125],
                    localeStrings[603],
                    localeStrings[836],
                    ""
            };
            result[81]= new String[]{localeStrings[217],
                    localeStrings[885],
                    localeStrings[239],
                    localeStrings[357],
                    ""
            };
            result[82]= new String[]{localeStrings[369],
                    localeStrings[264],
                    localeStrings[915],
                    localeStrings[394],
                    ""
            };
            result[83]= new String[]{localeStrings[1109],
                    localeStrings[677],
                    localeStrings[1070],
                    localeStrings[334],
                    ""
            };
            // Column 1, localeStrings[726], is getLocale(8)'s country. Default row 85 repeats
            // columns 1 to 4, including column-4 entry localeStrings[1045].
            result[84]= new String[]{localeStrings[455],
                    localeStrings[726],
                    localeStrings[806],
                    localeStrings[566],
                    localeStrings[1045]
            };
            result[85]= new String[]{localeStrings[296],
                    localeStrings[1071],
                    localeStrings[597],
                    localeStrings[600],
                    ""
            };
            result[86]= new String[]{localeStrings[313],
                    localeStrings[745],
                    localeStrings[150],
                    localeStrings[169],
                    ""
            };
            result[87]= new String[]{localeStrings[663],
                    localeStrings[1030],
                    localeStrings[883],
                    localeStrings[340],
                    ""
            };
            result[88]= new String[]{localeStrings[314],
                    localeStrings[900],
                    localeStrings[524],
                    localeStrings[183],
                    ""
            };
            result[89]= new String[]{localeStrings[500],
                    localeStrings[329],
                    localeStrings[240],
                    localeStrings[718],
                    ""
            };
            result[90]= new String[]{localeStrings[660],
                    localeStrings[650],
                    localeStrings[509],
                    localeStrings[715],
                    ""
            };
            result[91]= new String[]{localeStrings[204],
                    localeStrings[148],
                    localeStrings[155],
                    localeStrings[1084],
                    ""
            };
            result[92]= new String[]{localeStrings[1094],
                    localeStrings[446],
                    localeStrings[1046],
                    localeStrings[989],
                    ""
            };
            result[93]= new String[]{localeStrings[902],
                    localeStrings[297],
                    localeStrings[121],
                    localeStrings[151],
                    ""
            };
            // Column 1, localeStrings[338], is getLocale(55)'s country, and default row 81 repeats
            // columns 1 to 4.
            result[94]= new String[]{localeStrings[244],
                    localeStrings[338],
                    localeStrings[844],
                    localeStrings[132],
                    ""
            };
            result[95]= new String[]{localeStrings[491],
                    localeStrings[533],
                    localeStrings[198],
                    localeStrings[795],
                    ""
            };
            result[96]= new String[]{localeStrings[113],
                    localeStrings[688],
                    localeStrings[454],
                    localeStrings[561],
                    ""
            };
            result[97]= new String[]{localeStrings[260],
                    localeStrings[302],
                    localeStrings[156],
                    localeStrings[315],
                    ""
            };
            result[98]= new String[]{localeStrings[578],
                    localeStrings[580],
                    localeStrings[1053],
                    localeStrings[664],
                    ""
            };
            result[99]= new String[]{localeStrings[960],
                    localeStrings[430],
                    localeStrings[855],
                    localeStrings[1007],
                    localeStrings[339]
            };
            // Column 1, localeStrings[856], is getLocale(14)'s country. Default row 100 repeats
            // columns 1 to 4 at the same position.
            result[100]= new String[]{localeStrings[964],
                    localeStrings[856],
                    localeStrings[562],
                    localeStrings[469],
                    localeStrings[516]
            };
            result[101]= new String[]{localeStrings[1087],
                    localeStrings[289],
                    localeStrings[518],
                    localeStrings[665],
                    ""
            };
            result[102]= new String[]{localeStrings[770],
                    localeStrings[415],
                    localeStrings[1060],
                    localeStrings[753],
                    ""
            };
            // Column 1, localeStrings[954], is getLocale(57)'s country, and default row 102
            // repeats columns 1 to 4.
            result[103]= new String[]{localeStrings[417],
                    localeStrings[954],
                    localeStrings[1027],
                    localeStrings[481],
                    localeStrings[277]
            };
            result[104]= new String[]{localeStrings[363],
                    localeStrings[1098],
                    localeStrings[627],
                    localeStrings[613],
                    ""
            };
            // Column 1, localeStrings[618], is getLocale(33)'s country, and default row 104
            // repeats columns 1 to 4.
            result[105]= new String[]{localeStrings[560],
                    localeStrings[618],
                    localeStrings[1050],
                    localeStrings[484],
                    localeStrings[488]
            };
            result[106]= new String[]{localeStrings[656],
                    localeStrings[299],
                    localeStrings[631],
                    localeStrings[374],
                    ""
            };
            result[107]= new String[]{localeStrings[222],
                    localeStrings[825],
                    localeStrings[397],
                    localeStrings[1099],
                    localeStrings[259]
            };
            result[108]= new String[]{localeStrings[951],
                    localeStrings[130],
                    localeStrings[463],
                    localeStrings[973],
                    localeStrings[554]
            };
            // Column 1, localeStrings[653], is getLocale(15)'s country, and default row 101
            // repeats columns 1 to 4.
            result[109]= new String[]{localeStrings[485],
                    localeStrings[653],
                    localeStrings[906],
                    localeStrings[563],
                    localeStrings[1073]
            };
            // Column 1, localeStrings[508], is getLocale(13)'s country, and default row 109
            // repeats columns 1 to 4.
            result[110]= new String[]{localeStrings[737],
                    localeStrings[508],
                    localeStrings[178],
                    localeStrings[638],
                    localeStrings[283]
            };
            result[111]= new String[]{localeStrings[680],
                    localeStrings[409],
                    localeStrings[464],
                    localeStrings[1043],
                    localeStrings[644]
            };
            result[112]= new String[]{localeStrings[453],
                    localeStrings[197],
                    localeStrings[805],
                    localeStrings[798],
                    ""
            };
            result[113]= new String[]{localeStrings[245],
                    localeStrings[713],
                    localeStrings[116],
                    localeStrings[366],
                    localeStrings[1065]
            };
            result[114]= new String[]{localeStrings[402],
                    localeStrings[757],
                    localeStrings[988],
                    localeStrings[689],
                    ""
            };
            result[115]= new String[]{localeStrings[682],
                    localeStrings[311],
                    localeStrings[1108],
                    localeStrings[127],
                    localeStrings[259]
            };
            result[116]= new String[]{localeStrings[166],
                    localeStrings[734],
                    localeStrings[854],
                    localeStrings[841],
                    localeStrings[468]
            };
            result[117]= new String[]{localeStrings[1020],
                    localeStrings[278],
                    localeStrings[431],
                    localeStrings[728],
                    ""
            };
            result[118]= new String[]{localeStrings[749],
                    localeStrings[871],
                    localeStrings[119],
                    localeStrings[1059],
                    localeStrings[468]
            };
            result[119]= new String[]{localeStrings[527],
                    localeStrings[519],
                    localeStrings[271],
                    localeStrings[316],
                    ""
            };
            result[120]= new String[]{localeStrings[122],
                    localeStrings[616],
                    localeStrings[771],
                    localeStrings[1089],
                    localeStrings[259]
            };
            result[121]= new String[]{localeStrings[588],
                    localeStrings[233],
                    localeStrings[359],
                    localeStrings[1010],
                    ""
            };
            result[122]= new String[]{localeStrings[796],
                    localeStrings[241],
                    localeStrings[880],
                    localeStrings[702],
                    ""
            };
            // Column 1, localeStrings[336], is getLocale(38)'s country. Default row 123 repeats
            // columns 1 to 4 at the same position.
            result[123]= new String[]{localeStrings[131],
                    localeStrings[336],
                    localeStrings[279],
                    localeStrings[944],
                    localeStrings[1112]
            };
            result[124]= new String[]{localeStrings[877],
                    localeStrings[1135],
                    localeStrings[1128],
                    localeStrings[418],
                    localeStrings[259]
            };
            result[125]= new String[]{localeStrings[256],
                    localeStrings[1057],
                    localeStrings[124],
                    localeStrings[381],
                    localeStrings[259]
            };
            result[126]= new String[]{localeStrings[462],
                    localeStrings[666],
                    localeStrings[1074],
                    localeStrings[267],
                    ""
            };
            result[127]= new String[]{localeStrings[1064],
                    localeStrings[330],
                    localeStrings[598],
                    localeStrings[1005],
                    ""
            };
            // Column 1, localeStrings[1129], is getLocale(39)'s country, and default row 129
            // repeats columns 1 to 4.
            result[128]= new String[]{localeStrings[312],
                    localeStrings[1129],
                    localeStrings[676],
                    localeStrings[747],
                    localeStrings[188]
            };
            result[129]= new String[]{localeStrings[1048],
                    localeStrings[993],
                    localeStrings[604],
                    localeStrings[754],
                    ""
            };
            result[130]= new String[]{localeStrings[845],
                    localeStrings[802],
                    localeStrings[599],
                    localeStrings[999],
                    localeStrings[339]
            };
            // Column 1, localeStrings[814], is getLocale(47)'s country, and default row 132
            // repeats columns 1 to 4.
            result[131]= new String[]{localeStrings[958],
                    localeStrings[814],
                    localeStrings[258],
                    localeStrings[1069],
                    localeStrings[391]
            };
            result[132]= new String[]{localeStrings[318],
                    localeStrings[646],
                    localeStrings[128],
                    localeStrings[941],
                    ""
            };
            result[133]= new String[]{localeStrings[707],
                    localeStrings[868],
                    localeStrings[571],
                    localeStrings[387],
                    ""
            };
            result[134]= new String[]{localeStrings[654],
                    localeStrings[154],
                    localeStrings[263],
                    localeStrings[266],
                    ""
            };
            result[135]= new String[]{localeStrings[772],
                    localeStrings[765],
                    localeStrings[543],
                    localeStrings[473],
                    ""
            };
            result[136]= new String[]{localeStrings[214],
                    localeStrings[492],
                    localeStrings[370],
                    localeStrings[376],
                    ""
            };
            result[137]= new String[]{localeStrings[149],
                    localeStrings[977],
                    localeStrings[762],
                    localeStrings[962],
                    ""
            };
            result[138]= new String[]{localeStrings[523],
                    localeStrings[419],
                    localeStrings[255],
                    localeStrings[536],
                    ""
            };
            result[139]= new String[]{localeStrings[881],
                    localeStrings[350],
                    localeStrings[490],
                    localeStrings[276],
                    localeStrings[259]
            };
            result[140]= new String[]{localeStrings[904],
                    localeStrings[147],
                    localeStrings[1067],
                    localeStrings[295],
                    ""
            };
            result[141]= new String[]{localeStrings[442],
                    localeStrings[672],
                    localeStrings[211],
                    localeStrings[636],
                    ""
            };
            result[142]= new String[]{localeStrings[1047],
                    localeStrings[200],
                    localeStrings[292],
                    localeStrings[161],
                    ""
            };
            result[143]= new String[]{localeStrings[792],
                    localeStrings[687],
                    localeStrings[177],
                    localeStrings[882],
                    localeStrings[259]
            };
            result[144]= new String[]{localeStrings[673],
                    localeStrings[1127],
                    localeStrings[265],
                    localeStrings[528],
                    ""
            };
            result[145]= new String[]{localeStrings[956],
                    localeStrings[583],
                    localeStrings[869],
                    localeStrings[1004],
                    ""
            };
            result[146]= new String[]{localeStrings[232],
                    localeStrings[626],
                    localeStrings[1137],
                    localeStrings[595],
                    ""
            };
            result[147]= new String[]{localeStrings[540],
                    localeStrings[809],
                    localeStrings[696],
                    localeStrings[974],
                    localeStrings[717]
            };
            result[148]= new String[]{localeStrings[120],
                    localeStrings[1016],
                    localeStrings[596],
                    localeStrings[457],
                    ""
            };
            result[149]= new String[]{localeStrings[793],
                    localeStrings[864],
                    localeStrings[782],
                    localeStrings[212],
                    ""
            };
            result[150]= new String[]{localeStrings[225],
                    localeStrings[452],
                    localeStrings[153],
                    localeStrings[323],
                    ""
            };
            result[151]= new String[]{localeStrings[801],
                    localeStrings[1003],
                    localeStrings[924],
                    localeStrings[308],
                    localeStrings[1031]
            };
            result[152]= new String[]{localeStrings[1037],
                    localeStrings[383],
                    localeStrings[365],
                    localeStrings[711],
                    localeStrings[325]
            };
            result[153]= new String[]{localeStrings[843],
                    localeStrings[220],
                    localeStrings[556],
                    localeStrings[601],
                    ""
            };
            result[154]= new String[]{localeStrings[799],
                    localeStrings[840],
                    localeStrings[1036],
                    localeStrings[553],
                    ""
            };
            result[155]= new String[]{localeStrings[414],
                    localeStrings[919],
                    localeStrings[710],
                    localeStrings[725],
                    ""
            };
            result[156]= new String[]{localeStrings[494],
                    localeStrings[828],
                    localeStrings[213],
                    localeStrings[769],
                    ""
            };
            result[157]= new String[]{localeStrings[215],
                    localeStrings[1131],
                    localeStrings[789],
                    localeStrings[984],
                    ""
            };
            result[158]= new String[]{localeStrings[1021],
                    localeStrings[380],
                    localeStrings[393],
                    localeStrings[961],
                    ""
            };
            result[159]= new String[]{localeStrings[537],
                    localeStrings[791],
                    localeStrings[517],
                    localeStrings[390],
                    ""
            };
            result[160]= new String[]{localeStrings[368],
                    localeStrings[758],
                    localeStrings[831],
                    localeStrings[897],
                    ""
            };
            // Column 1, localeStrings[649], is getLocale(20)'s country, and default row 166
            // repeats columns 1 to 4.
            result[161]= new String[]{localeStrings[669],
                    localeStrings[649],
                    localeStrings[731],
                    localeStrings[709],
                    localeStrings[1024]
            };
            result[162]= new String[]{localeStrings[695],
                    localeStrings[576],
                    localeStrings[139],
                    localeStrings[172],
                    ""
            };
            result[163]= new String[]{localeStrings[435],
                    localeStrings[1093],
                    localeStrings[433],
                    localeStrings[661],
                    ""
            };
            result[164]= new String[]{localeStrings[290],
                    localeStrings[159],
                    localeStrings[482],
                    localeStrings[1115],
                    ""
            };
            result[165]= new String[]{localeStrings[1042],
                    localeStrings[238],
                    localeStrings[933],
                    localeStrings[628],
                    localeStrings[259]
            };
            result[166]= new String[]{localeStrings[1072],
                    localeStrings[820],
                    localeStrings[471],
                    localeStrings[432],
                    ""
            };
            // Column 1, localeStrings[686], is getLocale(67)'s country. Its counterpart in the
            // default table is far away at row 240.
            result[167]= new String[]{localeStrings[226],
                    localeStrings[686],
                    localeStrings[784],
                    localeStrings[1044],
                    ""
            };
            // Column 1, localeStrings[185], is getLocale(70)'s country. Default row 168 repeats
            // all five elements, column 0 included.
            result[168]= new String[]{localeStrings[721],
                    localeStrings[185],
                    localeStrings[228],
                    localeStrings[273],
                    localeStrings[407]
            };
            result[169]= new String[]{localeStrings[928],
                    localeStrings[164],
                    localeStrings[912],
                    localeStrings[1068],
                    ""
            };
            result[170]= new String[]{localeStrings[1055],
                    localeStrings[191],
                    localeStrings[364],
                    localeStrings[922],
                    localeStrings[259]
            };
            result[171]= new String[]{localeStrings[965],
                    localeStrings[472],
                    localeStrings[1013],
                    localeStrings[899],
                    ""
            };
            result[172]= new String[]{localeStrings[1006],
                    localeStrings[328],
                    localeStrings[499],
                    localeStrings[461],
                    ""
            };
            result[173]= new String[]{localeStrings[117],
                    localeStrings[867],
                    localeStrings[969],
                    localeStrings[1097],
                    ""
            };
            // Column 1, localeStrings[807], is getLocale(19)'s country, and default row 157
            // repeats columns 1 to 4.
            result[174]= new String[]{localeStrings[545],
                    localeStrings[807],
                    localeStrings[1038],
                    localeStrings[575],
                    localeStrings[372]
            };
            result[175]= new String[]{localeStrings[378],
                    localeStrings[425],
                    localeStrings[818],
                    localeStrings[272],
                    ""
            };
            result[176]= new String[]{localeStrings[846],
                    localeStrings[382],
                    localeStrings[775],
                    localeStrings[427],
                    ""
            };
            // Column 1, localeStrings[327], is getLocale(21)'s country. Default row 177 repeats
            // columns 1 to 4 at the same position.
            result[177]= new String[]{localeStrings[761],
                    localeStrings[327],
                    localeStrings[280],
                    localeStrings[180],
                    localeStrings[683]
            };
            result[178]= new String[]{localeStrings[606],
                    localeStrings[1111],
                    localeStrings[803],
                    localeStrings[294],
                    ""
            };
            result[179]= new String[]{localeStrings[994],
                    localeStrings[1081],
                    localeStrings[1126],
                    localeStrings[187],
                    ""
            };
            // Column 1, localeStrings[476], is the country getLocale(22) uses when iCountry is not
            // 1. Default row 178 repeats all five elements.
            result[180]= new String[]{localeStrings[1061],
                    localeStrings[476],
                    localeStrings[833],
                    localeStrings[179],
                    localeStrings[325]
            };
            result[181]= new String[]{localeStrings[309],
                    localeStrings[137],
                    localeStrings[1039],
                    localeStrings[398],
                    ""
            };
            result[182]= new String[]{localeStrings[165],
                    localeStrings[640],
                    localeStrings[555],
                    localeStrings[300],
                    localeStrings[259]
            };
            // Column 1, localeStrings[138], is getLocale(24)'s country, and default row 182
            // repeats columns 1 to 4.
            result[183]= new String[]{localeStrings[963],
                    localeStrings[138],
                    localeStrings[275],
                    localeStrings[486],
                    localeStrings[717]
            };
            result[184]= new String[]{localeStrings[196],
                    localeStrings[971],
                    localeStrings[910],
                    localeStrings[162],
                    ""
            };
            // Column 1, localeStrings[1100], is getLocale(25)'s country, and default row 183
            // repeats columns 1 to 4.
            result[185]= new String[]{localeStrings[252],
                    localeStrings[1100],
                    localeStrings[1033],
                    localeStrings[939],
                    localeStrings[468]
            };
            result[186]= new String[]{localeStrings[301],
                    localeStrings[884],
                    localeStrings[797],
                    localeStrings[719],
                    ""
            };
            result[187]= new String[]{localeStrings[975],
                    localeStrings[396],
                    localeStrings[978],
                    localeStrings[779],
                    localeStrings[259]
            };
            result[188]= new String[]{localeStrings[495],
                    localeStrings[970],
                    localeStrings[208],
                    localeStrings[321],
                    ""
            };
            result[189]= new String[]{localeStrings[866],
                    localeStrings[506],
                    localeStrings[861],
                    localeStrings[237],
                    ""
            };
            result[190]= new String[]{localeStrings[439],
                    localeStrings[706],
                    localeStrings[371],
                    localeStrings[478],
                    localeStrings[259]
            };
            result[191]= new String[]{localeStrings[142],
                    localeStrings[932],
                    localeStrings[136],
                    localeStrings[507],
                    ""
            };
            result[192]= new String[]{localeStrings[287],
                    localeStrings[648],
                    localeStrings[269],
                    localeStrings[465],
                    ""
            };
            result[193]= new String[]{localeStrings[720],
                    localeStrings[767],
                    localeStrings[145],
                    localeStrings[123],
                    localeStrings[644]
            };
            result[194]= new String[]{localeStrings[530],
                    localeStrings[348],
                    localeStrings[895],
                    localeStrings[520],
                    ""
            };
            result[195]= new String[]{localeStrings[559],
                    localeStrings[701],
                    localeStrings[623],
                    localeStrings[193],
                    localeStrings[372]
            };
            result[196]= new String[]{localeStrings[202],
                    localeStrings[569],
                    localeStrings[539],
                    localeStrings[434],
                    ""
            };
            result[197]= new String[]{localeStrings[914],
                    localeStrings[354],
                    localeStrings[190],
                    localeStrings[158],
                    localeStrings[644]
            };
            result[198]= new String[]{localeStrings[544],
                    localeStrings[424],
                    localeStrings[755],
                    localeStrings[1134],
                    ""
            };
            result[199]= new String[]{localeStrings[634],
                    localeStrings[347],
                    localeStrings[291],
                    localeStrings[1022],
                    ""
            };
            result[200]= new String[]{localeStrings[496],
                    localeStrings[459],
                    localeStrings[451],
                    localeStrings[512],
                    ""
            };
            result[201]= new String[]{localeStrings[535],
                    localeStrings[319],
                    localeStrings[708],
                    localeStrings[816],
                    ""
            };
            result[202]= new String[]{localeStrings[992],
                    localeStrings[548],
                    localeStrings[1085],
                    localeStrings[829],
                    ""
            };
            result[203]= new String[]{localeStrings[1002],
                    localeStrings[780],
                    localeStrings[385],
                    localeStrings[1122],
                    ""
            };
            result[204]= new String[]{localeStrings[515],
                    localeStrings[399],
                    localeStrings[422],
                    localeStrings[344],
                    localeStrings[325]
            };
            result[205]= new String[]{localeStrings[1120],
                    localeStrings[470],
                    localeStrings[889],
                    localeStrings[1001],
                    localeStrings[1031]
            };
            result[206]= new String[]{localeStrings[742],
                    localeStrings[216],
                    localeStrings[410],
                    localeStrings[948],
                    ""
            };
            // Column 1, localeStrings[441], is getLocale(36)'s country. Default row 198 repeats
            // all five elements.
            result[207]= new String[]{localeStrings[1028],
                    localeStrings[441],
                    localeStrings[167],
                    localeStrings[384],
                    ""
            };
            result[208]= new String[]{localeStrings[1019],
                    localeStrings[475],
                    localeStrings[651],
                    localeStrings[231],
                    localeStrings[339]
            };
            // Column 1, localeStrings[110], is getLocale(27)'s country, and default row 201
            // repeats columns 1 to 4.
            result[209]= new String[]{localeStrings[1066],
                    localeStrings[110],
                    localeStrings[456],
                    localeStrings[1063],
                    localeStrings[144]
            };
            result[210]= new String[]{localeStrings[333],
                    localeStrings[248],
                    localeStrings[584],
                    localeStrings[630],
                    localeStrings[426]
            };
            result[211]= new String[]{localeStrings[447],
                    localeStrings[896],
                    localeStrings[352],
                    localeStrings[1077],
                    localeStrings[259]
            };
            // Column 1, localeStrings[1052], is getLocale(89)'s country, and default row 211
            // repeats columns 1 to 4.
            result[212]= new String[]{localeStrings[1114],
                    localeStrings[1052],
                    localeStrings[1014],
                    localeStrings[605],
                    localeStrings[259]
            };
            result[213]= new String[]{localeStrings[356],
                    localeStrings[361],
                    localeStrings[448],
                    localeStrings[778],
                    localeStrings[259]
            };
            result[214]= new String[]{localeStrings[679],
                    localeStrings[358],
                    localeStrings[1103],
                    localeStrings[182],
                    ""
            };
            result[215]= new String[]{localeStrings[893],
                    localeStrings[1076],
                    localeStrings[655],
                    localeStrings[532],
                    ""
            };
            result[216]= new String[]{localeStrings[355],
                    localeStrings[201],
                    localeStrings[175],
                    localeStrings[389],
                    localeStrings[372]
            };
            // Column 1, localeStrings[736], is getLocale(29)'s country, and default row 215
            // repeats columns 1 to 4.
            result[217]= new String[]{localeStrings[522],
                    localeStrings[736],
                    localeStrings[1049],
                    localeStrings[982],
                    localeStrings[195]
            };
            result[218]= new String[]{localeStrings[957],
                    localeStrings[1009],
                    localeStrings[236],
                    localeStrings[234],
                    localeStrings[1024]
            };
            result[219]= new String[]{localeStrings[735],
                    localeStrings[774],
                    localeStrings[594],
                    localeStrings[812],
                    ""
            };
            result[220]= new String[]{localeStrings[857],
                    localeStrings[945],
                    localeStrings[967],
                    localeStrings[285],
                    ""
            };
            result[221]= new String[]{localeStrings[662],
                    localeStrings[693],
                    localeStrings[783],
                    localeStrings[541],
                    ""
            };
            result[222]= new String[]{localeStrings[152],
                    localeStrings[416],
                    localeStrings[373],
                    localeStrings[863],
                    ""
            };
            result[223]= new String[]{localeStrings[558],
                    localeStrings[565],
                    localeStrings[467],
                    localeStrings[1121],
                    localeStrings[437]
            };
            result[224]= new String[]{localeStrings[632],
                    localeStrings[1110],
                    localeStrings[514],
                    localeStrings[502],
                    ""
            };
            // Column 1, localeStrings[827], is getLocale(5)'s country. Its default counterpart is
            // much earlier, at row 58.
            result[225]= new String[]{localeStrings[931],
                    localeStrings[827],
                    localeStrings[1107],
                    localeStrings[853],
                    localeStrings[1101]
            };
            result[226]= new String[]{localeStrings[1054],
                    localeStrings[353],
                    localeStrings[637],
                    localeStrings[990],
                    ""
            };
            // Column 1, localeStrings[143], is getLocale(30)'s country, and default row 221
            // repeats columns 1 to 4.
            result[227]= new String[]{localeStrings[386],
                    localeStrings[143],
                    localeStrings[526],
                    localeStrings[1026],
                    localeStrings[704]
            };
            result[228]= new String[]{localeStrings[925],
                    localeStrings[611],
                    localeStrings[1119],
                    localeStrings[423],
                    localeStrings[325]
            };
            result[229]= new String[]{localeStrings[298],
                    localeStrings[587],
                    localeStrings[324],
                    localeStrings[570],
                    ""
            };
            result[230]= new String[]{localeStrings[1116],
                    localeStrings[306],
                    localeStrings[219],
                    localeStrings[615],
                    ""
            };
            result[231]= new String[]{localeStrings[360],
                    localeStrings[1012],
                    localeStrings[503],
                    localeStrings[614],
                    ""
            };
            result[232]= new String[]{localeStrings[1105],
                    localeStrings[876],
                    localeStrings[1032],
                    localeStrings[362],
                    ""
            };
            result[233]= new String[]{localeStrings[943],
                    localeStrings[937],
                    localeStrings[1117],
                    localeStrings[898],
                    localeStrings[259]
            };
            result[234]= new String[]{localeStrings[647],
                    localeStrings[976],
                    localeStrings[625],
                    localeStrings[326],
                    ""
            };
            result[235]= new String[]{localeStrings[773],
                    localeStrings[1132],
                    localeStrings[480],
                    localeStrings[109],
                    ""
            };
            // Column 1, localeStrings[1051], is getLocale(31)'s country, and default row 228
            // repeats columns 1 to 4.
            result[236]= new String[]{localeStrings[246],
                    localeStrings[1051],
                    localeStrings[403],
                    localeStrings[1023],
                    localeStrings[703]
            };
            result[237]= new String[]{localeStrings[850],
                    localeStrings[135],
                    localeStrings[1139],
                    localeStrings[699],
                    ""
            };
            // Column 1, localeStrings[804], is getLocale(34)'s country. Default row 233 repeats
            // all five elements.
            result[238]= new String[]{localeStrings[612],
                    localeStrings[804],
                    localeStrings[800],
                    localeStrings[160],
                    ""
            };
            result[239]= new String[]{localeStrings[657],
                    localeStrings[830],
                    localeStrings[513],
                    localeStrings[406],
                    ""
            };
            result[240]= new String[]{localeStrings[609],
                    localeStrings[839],
                    localeStrings[642],
                    localeStrings[568],
                    ""
            };
            result[241]= new String[]{localeStrings[610],
                    localeStrings[685],
                    localeStrings[619],
                    localeStrings[293],
                    ""
            };
            result[242]= new String[]{localeStrings[903],
                    localeStrings[811],
                    localeStrings[146],
                    localeStrings[592],
                    ""
            };
            result[243]= new String[]{localeStrings[842],
                    localeStrings[723],
                    localeStrings[860],
                    localeStrings[1102],
                    ""
            };
            // Column 1, localeStrings[449], is getLocale(42)'s country, and default row 243
            // repeats columns 1 to 4.
            result[244]= new String[]{localeStrings[838],
                    localeStrings[449],
                    localeStrings[629],
                    localeStrings[916],
                    localeStrings[890]
            };
            result[245]= new String[]{localeStrings[589],
                    localeStrings[557],
                    localeStrings[741],
                    localeStrings[888],
                    ""
            };
            result[246]= new String[]{localeStrings[766],
                    localeStrings[633],
                    localeStrings[698],
                    localeStrings[1058],
                    localeStrings[259]
            };
            result[247]= new String[]{localeStrings[824],
                    localeStrings[249],
                    localeStrings[206],
                    localeStrings[392],
                    ""
            };
            // Last of the 249 rows, identical to default row 248 in all five elements.
            result[248]= new String[]{localeStrings[923],
                    localeStrings[552],
                    localeStrings[129],
                    localeStrings[1083],
                    ""
            };

            // The field is assigned only after every row is filled, so within one thread it holds
            // either null or the complete table.
            frenchCodeTable= result;
        }
        return frenchCodeTable;
    }

    /**
     * Runs after the localeStrings initialiser, because static initialisers execute in source
     * order. It leaves both caches null, which is what makes the first getFrenchTable or
     * getDefaultTable call build its table.
     */
    static
    {
        frenchCodeTable= (String[][])null;
        defaultCodeTable= (String[][])null;

    }

    // Country table used for any other interface language, built on first use
    private static final String[][] getDefaultTable()
    {
        // Same lazy pattern as getFrenchTable: built once and then shared. The rows differ from
        // the French ones mostly in column 0 and in their order.
        if( defaultCodeTable==null )
        {
            // Allocates only the outer array. Slots 0 to 248 are each filled once below, as in the
            // French table.
            String[][] result = new String[249][];
            // Identical to French row 0 in all five elements.
            result[0]= new String[]{localeStrings[764],
                    localeStrings[909],
                    localeStrings[1086],
                    localeStrings[304],
                    ""
            };
            result[1]= new String[]{localeStrings[1257],
                    localeStrings[593],
                    localeStrings[1034],
                    localeStrings[247],
                    ""
            };
            // Same columns 1 to 4 as French row 3, where column 1 is getLocale(28)'s country.
            result[2]= new String[]{localeStrings[1276],
                    localeStrings[1017],
                    localeStrings[834],
                    localeStrings[257],
                    ""
            };
            result[3]= new String[]{localeStrings[1297],
                    localeStrings[1029],
                    localeStrings[168],
                    localeStrings[505],
                    localeStrings[259]
            };
            result[4]= new String[]{localeStrings[1239],
                    localeStrings[780],
                    localeStrings[385],
                    localeStrings[1122],
                    ""
            };
            result[5]= new String[]{localeStrings[1277],
                    localeStrings[477],
                    localeStrings[936],
                    localeStrings[752],
                    localeStrings[497]
            };
            // Identical to French row 7, column 0 included.
            result[6]= new String[]{localeStrings[207],
                    localeStrings[886],
                    localeStrings[675],
                    localeStrings[981],
                    localeStrings[325]
            };
            // Identical to French row 8, column 0 included.
            result[7]= new String[]{localeStrings[930],
                    localeStrings[192],
                    localeStrings[209],
                    localeStrings[203],
                    ""
            };
            result[8]= new String[]{localeStrings[1224],
                    localeStrings[1000],
                    localeStrings[1096],
                    localeStrings[337],
                    ""
            };
            result[9]= new String[]{localeStrings[1218],
                    localeStrings[921],
                    localeStrings[635],
                    localeStrings[858],
                    ""
            };
            result[10]= new String[]{localeStrings[1214],
                    localeStrings[1015],
                    localeStrings[112],
                    localeStrings[879],
                    ""
            };
            // Same columns 1 to 4 as French row 13, where column 1 is getLocale(43)'s country.
            result[11]= new String[]{localeStrings[1270],
                    localeStrings[400],
                    localeStrings[1130],
                    localeStrings[107],
                    ""
            };
            // Identical to French row 14, column 0 included.
            result[12]= new String[]{localeStrings[746],
                    localeStrings[722],
                    localeStrings[210],
                    localeStrings[1125],
                    localeStrings[372]
            };
            // Same columns 1 to 4 as French row 15; column 1, localeStrings[26], is the entry
            // getLocale and getLocaleId use for id 9.
            result[13]= new String[]{localeStrings[1201],
                    localeStrings[26],
                    localeStrings[404],
                    localeStrings[564],
                    ""
            };
            result[14]= new String[]{localeStrings[1220],
                    localeStrings[859],
                    localeStrings[111],
                    localeStrings[997],
                    ""
            };
            result[15]= new String[]{localeStrings[1227],
                    localeStrings[487],
                    localeStrings[986],
                    localeStrings[466],
                    ""
            };
            // Identical to French row 18, column 0 included.
            result[16]= new String[]{localeStrings[1035],
                    localeStrings[342],
                    localeStrings[577],
                    localeStrings[786],
                    ""
            };
            result[17]= new String[]{localeStrings[1246],
                    localeStrings[585],
                    localeStrings[674],
                    localeStrings[1040],
                    localeStrings[259]
            };
            // Identical to French row 20; column 1 is getLocale(69)'s country.
            result[18]= new String[]{localeStrings[379],
                    localeStrings[282],
                    localeStrings[781],
                    localeStrings[521],
                    localeStrings[305]
            };
            result[19]= new String[]{localeStrings[1303],
                    localeStrings[421],
                    localeStrings[235],
                    localeStrings[1138],
                    ""
            };
            // Same columns 1 to 4 as French row 36, where column 1 is getLocale(35)'s country.
            result[20]= new String[]{localeStrings[1241],
                    localeStrings[579],
                    localeStrings[934],
                    localeStrings[581],
                    localeStrings[270]
            };
            result[21]= new String[]{localeStrings[1162],
                    localeStrings[320],
                    localeStrings[901],
                    localeStrings[788],
                    ""
            };
            result[22]= new String[]{localeStrings[985],
                    localeStrings[573],
                    localeStrings[995],
                    localeStrings[582],
                    ""
            };
            result[23]= new String[]{localeStrings[1159],
                    localeStrings[498],
                    localeStrings[551],
                    localeStrings[186],
                    ""
            };
            result[24]= new String[]{localeStrings[1249],
                    localeStrings[504],
                    localeStrings[658],
                    localeStrings[343],
                    ""
            };
            result[25]= new String[]{localeStrings[1212],
                    localeStrings[288],
                    localeStrings[822],
                    localeStrings[980],
                    ""
            };
            result[26]= new String[]{localeStrings[1204],
                    localeStrings[756],
                    localeStrings[870],
                    localeStrings[205],
                    ""
            };
            result[27]= new String[]{localeStrings[1233],
                    localeStrings[223],
                    localeStrings[176],
                    localeStrings[750],
                    localeStrings[372]
            };
            result[28]= new String[]{localeStrings[1289],
                    localeStrings[1080],
                    localeStrings[949],
                    localeStrings[525],
                    localeStrings[817]
            };
            result[29]= new String[]{localeStrings[998],
                    localeStrings[141],
                    localeStrings[261],
                    localeStrings[907],
                    ""
            };
            result[30]= new String[]{localeStrings[1199],
                    localeStrings[891],
                    localeStrings[181],
                    localeStrings[826],
                    localeStrings[1024]
            };
            // Same columns 1 to 4 as French row 32, where column 1 is getLocale(22)'s country for
            // iCountry 1.
            result[31]= new String[]{localeStrings[1188],
                    localeStrings[947],
                    localeStrings[572],
                    localeStrings[1079],
                    localeStrings[972]
            };
            result[32]= new String[]{localeStrings[1317],
                    localeStrings[811],
                    localeStrings[146],
                    localeStrings[592],
                    ""
            };
            result[33]= new String[]{localeStrings[1256],
                    localeStrings[317],
                    localeStrings[108],
                    localeStrings[763],
                    ""
            };
            // Same columns 1 to 4 as French row 33, where column 1 is getLocale(2)'s country.
            result[34]= new String[]{localeStrings[1222],
                    localeStrings[199],
                    localeStrings[483],
                    localeStrings[968],
                    localeStrings[445]
            };
            result[35]= new String[]{localeStrings[1243],
                    localeStrings[511],
                    localeStrings[835],
                    localeStrings[705],
                    ""
            };
            result[36]= new String[]{localeStrings[620],
                    localeStrings[134],
                    localeStrings[501],
                    localeStrings[808],
                    ""
            };
            result[37]= new String[]{localeStrings[429],
                    localeStrings[221],
                    localeStrings[227],
                    localeStrings[229],
                    localeStrings[325]
            };
            result[38]= new String[]{localeStrings[1223],
                    localeStrings[743],
                    localeStrings[917],
                    localeStrings[966],
                    ""
            };
            result[39]= new String[]{localeStrings[1284],
                    localeStrings[946],
                    localeStrings[938],
                    localeStrings[194],
                    ""
            };
            result[40]= new String[]{localeStrings[1104],
                    localeStrings[832],
                    localeStrings[262],
                    localeStrings[440],
                    ""
            };
            result[41]= new String[]{localeStrings[1205],
                    localeStrings[118],
                    localeStrings[929],
                    localeStrings[254],
                    ""
            };
            result[42]= new String[]{localeStrings[1247],
                    localeStrings[970],
                    localeStrings[208],
                    localeStrings[321],
                    ""
            };
            result[43]= new String[]{localeStrings[1151],
                    localeStrings[1110],
                    localeStrings[514],
                    localeStrings[502],
                    ""
            };
            result[44]= new String[]{localeStrings[1155],
                    localeStrings[911],
                    localeStrings[438],
                    localeStrings[140],
                    ""
            };
            result[45]= new String[]{localeStrings[1245],
                    localeStrings[574],
                    localeStrings[751],
                    localeStrings[510],
                    localeStrings[339]
            };
            result[46]= new String[]{localeStrings[1150],
                    localeStrings[852],
                    localeStrings[776],
                    localeStrings[671],
                    ""
            };
            result[47]= new String[]{localeStrings[1271],
                    localeStrings[851],
                    localeStrings[586],
                    localeStrings[408],
                    ""
            };
            result[48]= new String[]{localeStrings[1259],
                    localeStrings[942],
                    localeStrings[332],
                    localeStrings[567],
                    ""
            };
            result[49]= new String[]{localeStrings[1305],
                    localeStrings[724],
                    localeStrings[546],
                    localeStrings[692],
                    ""
            };
            result[50]= new String[]{localeStrings[959],
                    localeStrings[815],
                    localeStrings[411],
                    localeStrings[106],
                    ""
            };
            result[51]= new String[]{localeStrings[1166],
                    localeStrings[1025],
                    localeStrings[401],
                    localeStrings[821],
                    ""
            };
            result[52]= new String[]{localeStrings[1308],
                    localeStrings[865],
                    localeStrings[652],
                    localeStrings[848],
                    ""
            };
            result[53]= new String[]{localeStrings[412],
                    localeStrings[730],
                    localeStrings[242],
                    localeStrings[700],
                    ""
            };
            // Same columns 1 to 4 as French row 56, where column 1 is getLocale(26)'s country for
            // countries 2 and 3.
            result[54]= new String[]{localeStrings[1168],
                    localeStrings[170],
                    localeStrings[218],
                    localeStrings[420],
                    localeStrings[817]
            };
            result[55]= new String[]{localeStrings[744],
                    localeStrings[115],
                    localeStrings[712],
                    localeStrings[253],
                    ""
            };
            result[56]= new String[]{localeStrings[697],
                    localeStrings[748],
                    localeStrings[668],
                    localeStrings[643],
                    localeStrings[372]
            };
            result[57]= new String[]{localeStrings[1288],
                    localeStrings[739],
                    localeStrings[230],
                    localeStrings[684],
                    localeStrings[1045]
            };
            // Same columns 1 to 4 as French row 225, where column 1 is getLocale(5)'s country.
            result[58]= new String[]{localeStrings[1240],
                    localeStrings[827],
                    localeStrings[1107],
                    localeStrings[853],
                    localeStrings[1101]
            };
            result[59]= new String[]{localeStrings[624],
                    localeStrings[310],
                    localeStrings[991],
                    localeStrings[787],
                    ""
            };
            // Same columns 1 to 4 as French row 60, where column 1 is getLocale(6)'s country.
            result[60]= new String[]{localeStrings[1260],
                    localeStrings[1041],
                    localeStrings[174],
                    localeStrings[157],
                    ""
            };
            result[61]= new String[]{localeStrings[908],
                    localeStrings[927],
                    localeStrings[184],
                    localeStrings[542],
                    ""
            };
            result[62]= new String[]{localeStrings[1179],
                    localeStrings[322],
                    localeStrings[785],
                    localeStrings[732],
                    ""
            };
            result[63]= new String[]{localeStrings[1219],
                    localeStrings[529],
                    localeStrings[926],
                    localeStrings[996],
                    ""
            };
            result[64]= new String[]{localeStrings[1164],
                    localeStrings[892],
                    localeStrings[224],
                    localeStrings[458],
                    ""
            };
            result[65]= new String[]{localeStrings[1193],
                    localeStrings[681],
                    localeStrings[531],
                    localeStrings[345],
                    localeStrings[259]
            };
            result[66]= new String[]{localeStrings[622],
                    localeStrings[281],
                    localeStrings[538],
                    localeStrings[670],
                    ""
            };
            result[67]= new String[]{localeStrings[1293],
                    localeStrings[650],
                    localeStrings[509],
                    localeStrings[715],
                    ""
            };
            result[68]= new String[]{localeStrings[1313],
                    localeStrings[1133],
                    localeStrings[694],
                    localeStrings[274],
                    localeStrings[259]
            };
            // Same columns 1 to 4 as French row 70, where column 1 is getLocale(37)'s country.
            result[69]= new String[]{localeStrings[1183],
                    localeStrings[493],
                    localeStrings[1082],
                    localeStrings[987],
                    localeStrings[405]
            };
            result[70]= new String[]{localeStrings[1185],
                    localeStrings[874],
                    localeStrings[1106],
                    localeStrings[983],
                    ""
            };
            result[71]= new String[]{localeStrings[1160],
                    localeStrings[952],
                    localeStrings[872],
                    localeStrings[738],
                    ""
            };
            result[72]= new String[]{localeStrings[1281],
                    localeStrings[678],
                    localeStrings[740],
                    localeStrings[591],
                    ""
            };
            result[73]= new String[]{localeStrings[1315],
                    localeStrings[286],
                    localeStrings[250],
                    localeStrings[284],
                    ""
            };
            // Same columns 1 to 4 as French row 75, where column 1 is getLocale(11)'s country.
            result[74]= new String[]{localeStrings[1202],
                    localeStrings[346],
                    localeStrings[875],
                    localeStrings[126],
                    ""
            };
            result[75]= new String[]{localeStrings[733],
                    localeStrings[534],
                    localeStrings[489],
                    localeStrings[691],
                    ""
            };
            result[76]= new String[]{localeStrings[1298],
                    localeStrings[297],
                    localeStrings[121],
                    localeStrings[151],
                    ""
            };
            result[77]= new String[]{localeStrings[1238],
                    localeStrings[1111],
                    localeStrings[803],
                    localeStrings[294],
                    ""
            };
            result[78]= new String[]{localeStrings[1225],
                    localeStrings[353],
                    localeStrings[637],
                    localeStrings[990],
                    ""
            };
            result[79]= new String[]{localeStrings[862],
                    localeStrings[955],
                    localeStrings[243],
                    localeStrings[1091],
                    ""
            };
            result[80]= new String[]{localeStrings[1152],
                    localeStrings[367],
                    localeStrings[1018],
                    localeStrings[813],
                    ""
            };
            // Same columns 1 to 4 as French row 94, where column 1 is getLocale(55)'s country.
            result[81]= new String[]{localeStrings[1178],
                    localeStrings[338],
                    localeStrings[844],
                    localeStrings[132],
                    ""
            };
            result[82]= new String[]{localeStrings[1263],
                    localeStrings[547],
                    localeStrings[716],
                    localeStrings[768],
                    ""
            };
            result[83]= new String[]{localeStrings[819],
                    localeStrings[125],
                    localeStrings[603],
                    localeStrings[836],
                    ""
            };
            result[84]= new String[]{localeStrings[217],
                    localeStrings[885],
                    localeStrings[239],
                    localeStrings[357],
                    ""
            };
            // Same columns 1 to 4 as French row 84, where column 1 is getLocale(8)'s country.
            result[85]= new String[]{localeStrings[1316],
                    localeStrings[726],
                    localeStrings[806],
                    localeStrings[566],
                    localeStrings[1045]
            };
            result[86]= new String[]{localeStrings[1195],
                    localeStrings[677],
                    localeStrings[1070],
                    localeStrings[334],
                    ""
            };
            result[87]= new String[]{localeStrings[1287],
                    localeStrings[264],
                    localeStrings[915],
                    localeStrings[394],
                    ""
            };
            result[88]= new String[]{localeStrings[296],
                    localeStrings[1071],
                    localeStrings[597],
                    localeStrings[600],
                    ""
            };
            result[89]= new String[]{localeStrings[313],
                    localeStrings[745],
                    localeStrings[150],
                    localeStrings[169],
                    ""
            };
            result[90]= new String[]{localeStrings[663],
                    localeStrings[1030],
                    localeStrings[883],
                    localeStrings[340],
                    ""
            };
            result[91]= new String[]{localeStrings[1200],
                    localeStrings[900],
                    localeStrings[524],
                    localeStrings[183],
                    ""
            };
            result[92]= new String[]{localeStrings[1309],
                    localeStrings[329],
                    localeStrings[240],
                    localeStrings[718],
                    ""
            };
            result[93]= new String[]{localeStrings[1253],
                    localeStrings[148],
                    localeStrings[155],
                    localeStrings[1084],
                    ""
            };
            result[94]= new String[]{localeStrings[1094],
                    localeStrings[446],
                    localeStrings[1046],
                    localeStrings[989],
                    ""
            };
            result[95]= new String[]{localeStrings[1184],
                    localeStrings[688],
                    localeStrings[454],
                    localeStrings[561],
                    ""
            };
            result[96]= new String[]{localeStrings[1255],
                    localeStrings[302],
                    localeStrings[156],
                    localeStrings[315],
                    ""
            };
            result[97]= new String[]{localeStrings[1211],
                    localeStrings[354],
                    localeStrings[190],
                    localeStrings[158],
                    localeStrings[644]
            };
            result[98]= new String[]{localeStrings[578],
                    localeStrings[580],
                    localeStrings[1053],
                    localeStrings[664],
                    ""
            };
            result[99]= new String[]{localeStrings[960],
                    localeStrings[430],
                    localeStrings[855],
                    localeStrings[1007],
                    localeStrings[339]
            };
            // Same columns 1 to 4 as French row 100, where column 1 is getLocale(14)'s country.
            result[100]= new String[]{localeStrings[1248],
                    localeStrings[856],
                    localeStrings[562],
                    localeStrings[469],
                    localeStrings[516]
            };
            // Same columns 1 to 4 as French row 109, where column 1 is getLocale(15)'s country.
            result[101]= new String[]{localeStrings[1307],
                    localeStrings[653],
                    localeStrings[906],
                    localeStrings[563],
                    localeStrings[1073]
            };
            // Same columns 1 to 4 as French row 103, where column 1 is getLocale(57)'s country.
            result[102]= new String[]{localeStrings[1174],
                    localeStrings[954],
                    localeStrings[1027],
                    localeStrings[481],
                    localeStrings[277]
            };
            result[103]= new String[]{localeStrings[1306],
                    localeStrings[1098],
                    localeStrings[627],
                    localeStrings[613],
                    ""
            };
            // Same columns 1 to 4 as French row 105, where column 1 is getLocale(33)'s country.
            result[104]= new String[]{localeStrings[1261],
                    localeStrings[618],
                    localeStrings[1050],
                    localeStrings[484],
                    localeStrings[488]
            };
            result[105]= new String[]{localeStrings[1295],
                    localeStrings[299],
                    localeStrings[631],
                    localeStrings[374],
                    ""
            };
            result[106]= new String[]{localeStrings[222],
                    localeStrings[825],
                    localeStrings[397],
                    localeStrings[1099],
                    localeStrings[259]
            };
            result[107]= new String[]{localeStrings[1304],
                    localeStrings[130],
                    localeStrings[463],
                    localeStrings[973],
                    localeStrings[554]
            };
            result[108]= new String[]{localeStrings[1236],
                    localeStrings[289],
                    localeStrings[518],
                    localeStrings[665],
                    ""
            };
            // Same columns 1 to 4 as French row 110, where column 1 is getLocale(13)'s country.
            result[109]= new String[]{localeStrings[1244],
                    localeStrings[508],
                    localeStrings[178],
                    localeStrings[638],
                    localeStrings[283]
            };
            result[110]= new String[]{localeStrings[1229],
                    localeStrings[409],
                    localeStrings[464],
                    localeStrings[1043],
                    localeStrings[644]
            };
            result[111]= new String[]{localeStrings[1154],
                    localeStrings[197],
                    localeStrings[805],
                    localeStrings[798],
                    ""
            };
            result[112]= new String[]{localeStrings[1173],
                    localeStrings[713],
                    localeStrings[116],
                    localeStrings[366],
                    localeStrings[1065]
            };
            result[113]= new String[]{localeStrings[402],
                    localeStrings[757],
                    localeStrings[988],
                    localeStrings[689],
                    ""
            };
            result[114]= new String[]{localeStrings[1169],
                    localeStrings[311],
                    localeStrings[1108],
                    localeStrings[127],
                    localeStrings[259]
            };
            result[115]= new String[]{localeStrings[166],
                    localeStrings[734],
                    localeStrings[854],
                    localeStrings[841],
                    localeStrings[468]
            };
            result[116]= new String[]{localeStrings[1020],
                    localeStrings[278],
                    localeStrings[431],
                    localeStrings[728],
                    ""
            };
            result[117]= new String[]{localeStrings[527],
                    localeStrings[519],
                    localeStrings[271],
                    localeStrings[316],
                    ""
            };
            result[118]= new String[]{localeStrings[1269],
                    localeStrings[641],
                    localeStrings[444],
                    localeStrings[133],
                    localeStrings[1118]
            };
            result[119]= new String[]{localeStrings[1279],
                    localeStrings[847],
                    localeStrings[351],
                    localeStrings[777],
                    localeStrings[1118]
            };
            result[120]= new String[]{localeStrings[1234],
                    localeStrings[616],
                    localeStrings[771],
                    localeStrings[1089],
                    localeStrings[259]
            };
            result[121]= new String[]{localeStrings[1251],
                    localeStrings[871],
                    localeStrings[119],
                    localeStrings[1059],
                    localeStrings[468]
            };
            result[122]= new String[]{localeStrings[1294],
                    localeStrings[233],
                    localeStrings[359],
                    localeStrings[1010],
                    ""
            };
            // Same columns 1 to 4 as French row 123, where column 1 is getLocale(38)'s country.
            result[123]= new String[]{localeStrings[1250],
                    localeStrings[336],
                    localeStrings[279],
                    localeStrings[944],
                    localeStrings[1112]
            };
            result[124]= new String[]{localeStrings[1299],
                    localeStrings[1135],
                    localeStrings[1128],
                    localeStrings[418],
                    localeStrings[259]
            };
            result[125]= new String[]{localeStrings[796],
                    localeStrings[241],
                    localeStrings[880],
                    localeStrings[702],
                    ""
            };
            result[126]= new String[]{localeStrings[1283],
                    localeStrings[666],
                    localeStrings[1074],
                    localeStrings[267],
                    ""
            };
            result[127]= new String[]{localeStrings[1208],
                    localeStrings[1057],
                    localeStrings[124],
                    localeStrings[381],
                    localeStrings[259]
            };
            result[128]= new String[]{localeStrings[1064],
                    localeStrings[330],
                    localeStrings[598],
                    localeStrings[1005],
                    ""
            };
            // Same columns 1 to 4 as French row 128, where column 1 is getLocale(39)'s country.
            result[129]= new String[]{localeStrings[1191],
                    localeStrings[1129],
                    localeStrings[676],
                    localeStrings[747],
                    localeStrings[188]
            };
            result[130]= new String[]{localeStrings[1048],
                    localeStrings[993],
                    localeStrings[604],
                    localeStrings[754],
                    ""
            };
            result[131]= new String[]{localeStrings[1215],
                    localeStrings[802],
                    localeStrings[599],
                    localeStrings[999],
                    localeStrings[339]
            };
            // Same columns 1 to 4 as French row 131, where column 1 is getLocale(47)'s country.
            result[132]= new String[]{localeStrings[1186],
                    localeStrings[814],
                    localeStrings[258],
                    localeStrings[1069],
                    localeStrings[391]
            };
            result[133]= new String[]{localeStrings[318],
                    localeStrings[646],
                    localeStrings[128],
                    localeStrings[941],
                    ""
            };
            result[134]= new String[]{localeStrings[654],
                    localeStrings[154],
                    localeStrings[263],
                    localeStrings[266],
                    ""
            };
            result[135]= new String[]{localeStrings[1213],
                    localeStrings[868],
                    localeStrings[571],
                    localeStrings[387],
                    ""
            };
            result[136]= new String[]{localeStrings[772],
                    localeStrings[765],
                    localeStrings[543],
                    localeStrings[473],
                    ""
            };
            result[137]= new String[]{localeStrings[214],
                    localeStrings[492],
                    localeStrings[370],
                    localeStrings[376],
                    ""
            };
            result[138]= new String[]{localeStrings[1176],
                    localeStrings[977],
                    localeStrings[762],
                    localeStrings[962],
                    ""
            };
            result[139]= new String[]{localeStrings[1296],
                    localeStrings[147],
                    localeStrings[1067],
                    localeStrings[295],
                    ""
            };
            result[140]= new String[]{localeStrings[442],
                    localeStrings[672],
                    localeStrings[211],
                    localeStrings[636],
                    ""
            };
            result[141]= new String[]{localeStrings[1280],
                    localeStrings[687],
                    localeStrings[177],
                    localeStrings[882],
                    localeStrings[259]
            };
            result[142]= new String[]{localeStrings[1167],
                    localeStrings[200],
                    localeStrings[292],
                    localeStrings[161],
                    ""
            };
            result[143]= new String[]{localeStrings[673],
                    localeStrings[1127],
                    localeStrings[265],
                    localeStrings[528],
                    ""
            };
            result[144]= new String[]{localeStrings[1192],
                    localeStrings[583],
                    localeStrings[869],
                    localeStrings[1004],
                    ""
            };
            result[145]= new String[]{localeStrings[1182],
                    localeStrings[626],
                    localeStrings[1137],
                    localeStrings[595],
                    ""
            };
            result[146]= new String[]{localeStrings[1177],
                    localeStrings[809],
                    localeStrings[696],
                    localeStrings[974],
                    localeStrings[717]
            };
            result[147]= new String[]{localeStrings[120],
                    localeStrings[1016],
                    localeStrings[596],
                    localeStrings[457],
                    ""
            };
            result[148]= new String[]{localeStrings[1278],
                    localeStrings[864],
                    localeStrings[782],
                    localeStrings[212],
                    ""
            };
            result[149]= new String[]{localeStrings[1291],
                    localeStrings[1003],
                    localeStrings[924],
                    localeStrings[308],
                    localeStrings[1031]
            };
            result[150]= new String[]{localeStrings[225],
                    localeStrings[452],
                    localeStrings[153],
                    localeStrings[323],
                    ""
            };
            result[151]= new String[]{localeStrings[1165],
                    localeStrings[350],
                    localeStrings[490],
                    localeStrings[276],
                    localeStrings[259]
            };
            result[152]= new String[]{localeStrings[1037],
                    localeStrings[383],
                    localeStrings[365],
                    localeStrings[711],
                    localeStrings[325]
            };
            result[153]= new String[]{localeStrings[843],
                    localeStrings[220],
                    localeStrings[556],
                    localeStrings[601],
                    ""
            };
            result[154]= new String[]{localeStrings[1266],
                    localeStrings[840],
                    localeStrings[1036],
                    localeStrings[553],
                    ""
            };
            result[155]= new String[]{localeStrings[414],
                    localeStrings[919],
                    localeStrings[710],
                    localeStrings[725],
                    ""
            };
            result[156]= new String[]{localeStrings[1232],
                    localeStrings[159],
                    localeStrings[482],
                    localeStrings[1115],
                    ""
            };
            // Same columns 1 to 4 as French row 174, where column 1 is getLocale(19)'s country.
            result[157]= new String[]{localeStrings[1206],
                    localeStrings[807],
                    localeStrings[1038],
                    localeStrings[575],
                    localeStrings[372]
            };
            result[158]= new String[]{localeStrings[1157],
                    localeStrings[576],
                    localeStrings[139],
                    localeStrings[172],
                    ""
            };
            result[159]= new String[]{localeStrings[1149],
                    localeStrings[1093],
                    localeStrings[433],
                    localeStrings[661],
                    ""
            };
            result[160]= new String[]{localeStrings[494],
                    localeStrings[828],
                    localeStrings[213],
                    localeStrings[769],
                    ""
            };
            result[161]= new String[]{localeStrings[215],
                    localeStrings[1131],
                    localeStrings[789],
                    localeStrings[984],
                    ""
            };
            result[162]= new String[]{localeStrings[1144],
                    localeStrings[380],
                    localeStrings[393],
                    localeStrings[961],
                    ""
            };
            result[163]= new String[]{localeStrings[537],
                    localeStrings[791],
                    localeStrings[517],
                    localeStrings[390],
                    ""
            };
            result[164]= new String[]{localeStrings[1265],
                    localeStrings[758],
                    localeStrings[831],
                    localeStrings[897],
                    ""
            };
            result[165]= new String[]{localeStrings[1252],
                    localeStrings[419],
                    localeStrings[255],
                    localeStrings[536],
                    ""
            };
            // Same columns 1 to 4 as French row 161, where column 1 is getLocale(20)'s country.
            result[166]= new String[]{localeStrings[1147],
                    localeStrings[649],
                    localeStrings[731],
                    localeStrings[709],
                    localeStrings[1024]
            };
            result[167]= new String[]{localeStrings[1042],
                    localeStrings[238],
                    localeStrings[933],
                    localeStrings[628],
                    localeStrings[259]
            };
            // Identical to French row 168; column 1 is getLocale(70)'s country.
            result[168]= new String[]{localeStrings[721],
                    localeStrings[185],
                    localeStrings[228],
                    localeStrings[273],
                    localeStrings[407]
            };
            result[169]= new String[]{localeStrings[1286],
                    localeStrings[164],
                    localeStrings[912],
                    localeStrings[1068],
                    ""
            };
            result[170]= new String[]{localeStrings[1237],
                    localeStrings[191],
                    localeStrings[364],
                    localeStrings[922],
                    localeStrings[259]
            };
            result[171]= new String[]{localeStrings[965],
                    localeStrings[472],
                    localeStrings[1013],
                    localeStrings[899],
                    ""
            };
            result[172]= new String[]{localeStrings[1254],
                    localeStrings[328],
                    localeStrings[499],
                    localeStrings[461],
                    ""
            };
            result[173]= new String[]{localeStrings[117],
                    localeStrings[867],
                    localeStrings[969],
                    localeStrings[1097],
                    ""
            };
            result[174]= new String[]{localeStrings[1310],
                    localeStrings[137],
                    localeStrings[1039],
                    localeStrings[398],
                    ""
            };
            result[175]= new String[]{localeStrings[378],
                    localeStrings[425],
                    localeStrings[818],
                    localeStrings[272],
                    ""
            };
            result[176]= new String[]{localeStrings[846],
                    localeStrings[382],
                    localeStrings[775],
                    localeStrings[427],
                    ""
            };
            // Same columns 1 to 4 as French row 177, where column 1 is getLocale(21)'s country.
            result[177]= new String[]{localeStrings[1196],
                    localeStrings[327],
                    localeStrings[280],
                    localeStrings[180],
                    localeStrings[683]
            };
            // Identical to French row 180; column 1 is getLocale(22)'s country for iCountry other
            // than 1.
            result[178]= new String[]{localeStrings[1061],
                    localeStrings[476],
                    localeStrings[833],
                    localeStrings[179],
                    localeStrings[325]
            };
            result[179]= new String[]{localeStrings[1175],
                    localeStrings[1081],
                    localeStrings[1126],
                    localeStrings[187],
                    ""
            };
            result[180]= new String[]{localeStrings[165],
                    localeStrings[640],
                    localeStrings[555],
                    localeStrings[300],
                    localeStrings[259]
            };
            result[181]= new String[]{localeStrings[1275],
                    localeStrings[506],
                    localeStrings[861],
                    localeStrings[237],
                    ""
            };
            // Same columns 1 to 4 as French row 183, where column 1 is getLocale(24)'s country.
            result[182]= new String[]{localeStrings[1282],
                    localeStrings[138],
                    localeStrings[275],
                    localeStrings[486],
                    localeStrings[717]
            };
            // Same columns 1 to 4 as French row 185, where column 1 is getLocale(25)'s country.
            result[183]= new String[]{localeStrings[1267],
                    localeStrings[1100],
                    localeStrings[1033],
                    localeStrings[939],
                    localeStrings[468]
            };
            result[184]= new String[]{localeStrings[301],
                    localeStrings[884],
                    localeStrings[797],
                    localeStrings[719],
                    ""
            };
            result[185]= new String[]{localeStrings[1207],
                    localeStrings[932],
                    localeStrings[136],
                    localeStrings[507],
                    ""
            };
            result[186]= new String[]{localeStrings[1198],
                    localeStrings[347],
                    localeStrings[291],
                    localeStrings[1022],
                    ""
            };
            result[187]= new String[]{localeStrings[1272],
                    localeStrings[648],
                    localeStrings[269],
                    localeStrings[465],
                    ""
            };
            result[188]= new String[]{localeStrings[1264],
                    localeStrings[459],
                    localeStrings[451],
                    localeStrings[512],
                    ""
            };
            result[189]= new String[]{localeStrings[1171],
                    localeStrings[348],
                    localeStrings[895],
                    localeStrings[520],
                    ""
            };
            result[190]= new String[]{localeStrings[1170],
                    localeStrings[569],
                    localeStrings[539],
                    localeStrings[434],
                    ""
            };
            result[191]= new String[]{localeStrings[992],
                    localeStrings[548],
                    localeStrings[1085],
                    localeStrings[829],
                    ""
            };
            result[192]= new String[]{localeStrings[1318],
                    localeStrings[767],
                    localeStrings[145],
                    localeStrings[123],
                    localeStrings[644]
            };
            result[193]= new String[]{localeStrings[1153],
                    localeStrings[399],
                    localeStrings[422],
                    localeStrings[344],
                    localeStrings[325]
            };
            // Same columns 1 to 4 as French row 11, where column 1 is getLocale(1)'s country.
            result[194]= new String[]{localeStrings[1203],
                    localeStrings[163],
                    localeStrings[645],
                    localeStrings[479],
                    localeStrings[259]
            };
            result[195]= new String[]{localeStrings[1301],
                    localeStrings[945],
                    localeStrings[967],
                    localeStrings[285],
                    ""
            };
            result[196]= new String[]{localeStrings[1274],
                    localeStrings[470],
                    localeStrings[889],
                    localeStrings[1001],
                    localeStrings[1031]
            };
            result[197]= new String[]{localeStrings[742],
                    localeStrings[216],
                    localeStrings[410],
                    localeStrings[948],
                    ""
            };
            // Identical to French row 207; column 1 is getLocale(36)'s country.
            result[198]= new String[]{localeStrings[1028],
                    localeStrings[441],
                    localeStrings[167],
                    localeStrings[384],
                    ""
            };
            result[199]= new String[]{localeStrings[1197],
                    localeStrings[475],
                    localeStrings[651],
                    localeStrings[231],
                    localeStrings[339]
            };
            result[200]= new String[]{localeStrings[1189],
                    localeStrings[701],
                    localeStrings[895],
                    localeStrings[520],
                    localeStrings[372]
            };
            // Same columns 1 to 4 as French row 209, where column 1 is getLocale(27)'s country.
            result[201]= new String[]{localeStrings[1235],
                    localeStrings[110],
                    localeStrings[456],
                    localeStrings[1063],
                    localeStrings[144]
            };
            result[202]= new String[]{localeStrings[1226],
                    localeStrings[248],
                    localeStrings[584],
                    localeStrings[630],
                    localeStrings[426]
            };
            result[203]= new String[]{localeStrings[1163],
                    localeStrings[319],
                    localeStrings[708],
                    localeStrings[816],
                    ""
            };
            result[204]= new String[]{localeStrings[1314],
                    localeStrings[896],
                    localeStrings[352],
                    localeStrings[1077],
                    localeStrings[259]
            };
            // Same columns 1 to 4 as French row 1, where column 1 is getLocale(54)'s country.
            result[205]= new String[]{localeStrings[1231],
                    localeStrings[251],
                    localeStrings[894],
                    localeStrings[173],
                    localeStrings[268]
            };
            result[206]= new String[]{localeStrings[1172],
                    localeStrings[533],
                    localeStrings[198],
                    localeStrings[795],
                    ""
            };
            result[207]= new String[]{localeStrings[1145],
                    localeStrings[361],
                    localeStrings[448],
                    localeStrings[778],
                    localeStrings[259]
            };
            // Same columns 1 to 4 as French row 69, where column 1 is the country shared by
            // getLocale(3) and getLocale(10).
            result[208]= new String[]{localeStrings[1216],
                    localeStrings[1124],
                    localeStrings[621],
                    localeStrings[1075],
                    ""
            };
            result[209]= new String[]{localeStrings[679],
                    localeStrings[358],
                    localeStrings[1103],
                    localeStrings[182],
                    ""
            };
            result[210]= new String[]{localeStrings[1161],
                    localeStrings[424],
                    localeStrings[755],
                    localeStrings[1134],
                    ""
            };
            // Same columns 1 to 4 as French row 212, where column 1 is getLocale(89)'s country.
            result[211]= new String[]{localeStrings[1187],
                    localeStrings[1052],
                    localeStrings[1014],
                    localeStrings[605],
                    localeStrings[259]
            };
            result[212]= new String[]{localeStrings[355],
                    localeStrings[201],
                    localeStrings[175],
                    localeStrings[389],
                    localeStrings[372]
            };
            result[213]= new String[]{localeStrings[1262],
                    localeStrings[1009],
                    localeStrings[236],
                    localeStrings[234],
                    localeStrings[1024]
            };
            result[214]= new String[]{localeStrings[735],
                    localeStrings[774],
                    localeStrings[594],
                    localeStrings[812],
                    ""
            };
            // Same columns 1 to 4 as French row 217, where column 1 is getLocale(29)'s country.
            result[215]= new String[]{localeStrings[1190],
                    localeStrings[736],
                    localeStrings[1049],
                    localeStrings[982],
                    localeStrings[195]
            };
            result[216]= new String[]{localeStrings[1228],
                    localeStrings[1076],
                    localeStrings[655],
                    localeStrings[532],
                    ""
            };
            result[217]= new String[]{localeStrings[1258],
                    localeStrings[396],
                    localeStrings[978],
                    localeStrings[779],
                    localeStrings[259]
            };
            result[218]= new String[]{localeStrings[1311],
                    localeStrings[565],
                    localeStrings[467],
                    localeStrings[1121],
                    localeStrings[437]
            };
            result[219]= new String[]{localeStrings[1292],
                    localeStrings[693],
                    localeStrings[783],
                    localeStrings[541],
                    ""
            };
            result[220]= new String[]{localeStrings[1242],
                    localeStrings[416],
                    localeStrings[373],
                    localeStrings[863],
                    ""
            };
            // Same columns 1 to 4 as French row 227, where column 1 is getLocale(30)'s country.
            result[221]= new String[]{localeStrings[1158],
                    localeStrings[143],
                    localeStrings[526],
                    localeStrings[1026],
                    localeStrings[704]
            };
            result[222]= new String[]{localeStrings[925],
                    localeStrings[611],
                    localeStrings[1119],
                    localeStrings[423],
                    localeStrings[325]
            };
            result[223]= new String[]{localeStrings[298],
                    localeStrings[587],
                    localeStrings[324],
                    localeStrings[570],
                    ""
            };
            result[224]= new String[]{localeStrings[1116],
                    localeStrings[306],
                    localeStrings[219],
                    localeStrings[615],
                    ""
            };
            result[225]= new String[]{localeStrings[360],
                    localeStrings[1012],
                    localeStrings[503],
                    localeStrings[614],
                    ""
            };
            result[226]= new String[]{localeStrings[1290],
                    localeStrings[876],
                    localeStrings[1032],
                    localeStrings[362],
                    ""
            };
            result[227]= new String[]{localeStrings[1146],
                    localeStrings[937],
                    localeStrings[1117],
                    localeStrings[898],
                    localeStrings[259]
            };
            // Same columns 1 to 4 as French row 236, where column 1 is getLocale(31)'s country.
            result[228]= new String[]{localeStrings[1221],
                    localeStrings[1051],
                    localeStrings[403],
                    localeStrings[1023],
                    localeStrings[703]
            };
            result[229]= new String[]{localeStrings[1300],
                    localeStrings[976],
                    localeStrings[625],
                    localeStrings[326],
                    ""
            };
            result[230]= new String[]{localeStrings[1217],
                    localeStrings[1132],
                    localeStrings[480],
                    localeStrings[109],
                    ""
            };
            result[231]= new String[]{localeStrings[850],
                    localeStrings[135],
                    localeStrings[1139],
                    localeStrings[699],
                    ""
            };
            result[232]= new String[]{localeStrings[1209],
                    localeStrings[820],
                    localeStrings[471],
                    localeStrings[432],
                    ""
            };
            // Identical to French row 238; column 1 is getLocale(34)'s country.
            result[233]= new String[]{localeStrings[612],
                    localeStrings[804],
                    localeStrings[800],
                    localeStrings[160],
                    ""
            };
            result[234]= new String[]{localeStrings[1268],
                    localeStrings[617],
                    localeStrings[549],
                    localeStrings[171],
                    localeStrings[259]
            };
            result[235]= new String[]{localeStrings[1302],
                    localeStrings[971],
                    localeStrings[910],
                    localeStrings[162],
                    ""
            };
            result[236]= new String[]{localeStrings[1148],
                    localeStrings[415],
                    localeStrings[1060],
                    localeStrings[753],
                    ""
            };
            result[237]= new String[]{localeStrings[1194],
                    localeStrings[723],
                    localeStrings[860],
                    localeStrings[1102],
                    ""
            };
            result[238]= new String[]{localeStrings[1180],
                    localeStrings[608],
                    localeStrings[905],
                    localeStrings[1056],
                    ""
            };
            result[239]= new String[]{localeStrings[657],
                    localeStrings[830],
                    localeStrings[513],
                    localeStrings[406],
                    ""
            };
            // Same columns 1 to 4 as French row 167, where column 1 is getLocale(67)'s country.
            result[240]= new String[]{localeStrings[1181],
                    localeStrings[686],
                    localeStrings[784],
                    localeStrings[1044],
                    ""
            };
            result[241]= new String[]{localeStrings[609],
                    localeStrings[839],
                    localeStrings[642],
                    localeStrings[568],
                    ""
            };
            result[242]= new String[]{localeStrings[1210],
                    localeStrings[685],
                    localeStrings[619],
                    localeStrings[293],
                    ""
            };
            // Same columns 1 to 4 as French row 244, where column 1 is getLocale(42)'s country.
            result[243]= new String[]{localeStrings[1312],
                    localeStrings[449],
                    localeStrings[629],
                    localeStrings[916],
                    localeStrings[890]
            };
            result[244]= new String[]{localeStrings[1156],
                    localeStrings[557],
                    localeStrings[741],
                    localeStrings[888],
                    ""
            };
            result[245]= new String[]{localeStrings[1230],
                    localeStrings[706],
                    localeStrings[371],
                    localeStrings[478],
                    localeStrings[259]
            };
            result[246]= new String[]{localeStrings[1285],
                    localeStrings[633],
                    localeStrings[698],
                    localeStrings[1058],
                    localeStrings[259]
            };
            result[247]= new String[]{localeStrings[1273],
                    localeStrings[249],
                    localeStrings[206],
                    localeStrings[392],
                    ""
            };
            // Identical to French row 248, which closes both tables at 249 rows.
            result[248]= new String[]{localeStrings[923],
                    localeStrings[552],
                    localeStrings[129],
                    localeStrings[1083],
                    ""
            };

            // As in the French builder, the field is assigned only after all rows are filled.
            defaultCodeTable= result;
        }
        return defaultCodeTable;
    }

    /**
     * Composes getLocaleId and getLocaleIndex. A null locale throws from getLocaleId's first
     * equals call.
     */
    public static int getLocaleIndexForLocale(Locale locale)
    {
        // Always passes country 0, so ids whose index depends on the country get their default
        // row. Locale.US gives id 9 and index 3 rather than 2, Locale.CANADA_FRENCH gives 12 and
        // index 5 rather than 9, and an unmatched locale's -1 becomes 0.
        return getLocaleIndex(getLocaleId(locale), 0);
    }

    public static String[][] getLocaleTable()
    {
        // Locale.equals compares every field, so only a MessageFormatter locale exactly equal to
        // Locale.FRENCH, with no country, selects the French table. Locale.FRANCE and
        // Locale.CANADA_FRENCH get the default table.
        return MessageFormatter.getLocale().equals(Locale.FRENCH) ? getFrenchTable() : getDefaultTable();
    }

    /**
     * Maps a language id to the numeric code page getCharsetName understands. Each value returned
     * here (178, 204, 134, 238, 161, 0, 177, 128, 129, 222, 162, 163, 186) has a fixed case there,
     * so the chain never reaches 255 or the JVM default.
     */
    public static int getCodePageForId(int iLocaleId)
    {
        switch( iLocaleId )
        {
            case 1:
                return 178;
            case 2:
                return 204;
            case 4:
                return 134;
            // Several ids share 238. getCharset gives all of them localeStrings[55], so a change
            // to that entry affects every one of them.
            case 5:
            case 21:
            case 47:
            case 55:
                return 238;
            case 8:
                return 161;
            // These four ids return 0 explicitly, which is the same result any unlisted id gets at
            // the end.
            case 57:
            case 89:
            case 69:
            case 70:
                return 0;
            case 67:
                return 238;
            case 13:
                return 177;
            case 14:
                return 238;
            case 17:
                return 128;
            case 18:
                return 129;
            case 30:
                return 222;
            case 31:
                return 162;
            case 42:
                return 163;
            case 43:
                return 238;
            case 24:
            case 26:
            case 27:
            case 28:
                return 238;
            case 25:
                return 204;
            case 34:
            case 35:
                return 204;
            case 36:
                return 238;
            // Ids 37, 38 and 39 share 186, which getCharsetName turns into localeStrings[41].
            case 37:
            case 38:
            case 39:
                return 186;
        }

        // Unlisted ids, including 7, 9, 12 and -1, fall here and get 0, the same as the explicit
        // cases above.
        return 0;
    }

    /**
     * Maps a language id, with iCountry deciding among rows for ids 4, 9, 12, 22 and 26, to an
     * index from 0 to 50. getMappedId undoes it, so getMappedId(getLocaleIndex(id, c)) equals id
     * for every id with a case here; for example getLocaleIndex(42, 0) is 41 and getMappedId(41)
     * is 42.
     */
    public static int getLocaleIndex(int iCodePage, int iCountry)
    {

        int iIndexPage;

        switch( iCodePage )
        {
            case 33:
                iIndexPage= 46;
                break;
            case 42:
                iIndexPage= 41;
                break;
            case 47:
                iIndexPage= 47;
                break;
            case 54:
                iIndexPage= 42;
                break;
            case 57:
                iIndexPage= 50;
                break;
            case 89:
                iIndexPage= 49;
                break;
            case 69:
                iIndexPage= 43;
                break;
            case 70:
                iIndexPage= 48;
                break;
            case 1:
                iIndexPage= 19;
                break;
            case 2:
                iIndexPage= 21;
                break;
            case 3:
                iIndexPage= 45;
                break;
            // Country 1 gives 22 and anything else gives 23. getMappedId maps both back to 4, and
            // getLocaleGroup(22) returns 1.
            case 4:
                iIndexPage= 23;
                if( iCountry==1 )
                {
                    iIndexPage= 22;
                }
                break;
            case 5:
                iIndexPage= 18;
                break;
            case 6:
                iIndexPage= 6;
                break;
            case 7:
                iIndexPage= 1;
                break;
            case 8:
                iIndexPage= 27;
                break;
            // Country 1 gives 2, 3 gives 4, 6 gives 30 and anything else gives 3. getLocaleGroup
            // returns exactly those country values, 1, 3, 6 and 0, for these indices.
            case 9:
                switch( iCountry )
                {
                    case 1:
                        iIndexPage= 2;
                        break;
                    case 3:
                        iIndexPage= 4;
                        break;
                    case 6:
                        iIndexPage= 30;
                        break;
                    default:
                        iIndexPage= 3;
                        break;
                }
                break;
            case 10:
                iIndexPage= 7;
                break;
            case 11:
                iIndexPage= 8;
                break;
            // Country 3 gives 9 and anything else gives 5. getLocaleGroup(9) returns 3, so the
            // country can be recovered from the index.
            case 12:
                iIndexPage= 5;
                if( iCountry==3 )
                {

                    iIndexPage= 9;

                }
                break;
            case 13:
                iIndexPage= 28;
                break;
            case 14:
                iIndexPage= 29;
                break;
            case 15:
                iIndexPage= 10;
                break;
            case 16:
                iIndexPage= 11;
                break;
            case 17:
                iIndexPage= 31;
                break;
            case 18:
                iIndexPage= 24;
                break;
            case 19:
                iIndexPage= 12;
                break;
            case 20:
                iIndexPage= 13;
                break;
            case 21:
                iIndexPage= 34;
                break;
            // Country 1 gives 15 and anything else 14. getMappedId maps both to 22, and
            // getLocaleGroup(15) returns 1.
            case 22:
                iIndexPage= 14;
                if( iCountry==1 )
                {

                    iIndexPage= 15;

                }
                break;
            case 24:
                iIndexPage= 35;
                break;
            case 25:
                iIndexPage= 16;
                break;
            // Countries 2 and 3 both give 36 and anything else gives 25. getLocaleGroup(36)
            // returns 2, which leads back to 36.
            case 26:
                iIndexPage= 25;
                if( iCountry==2 || iCountry==3 )
                {

                    iIndexPage= 36;

                }
                break;
            case 27:
                iIndexPage= 37;
                break;
            case 29:
                iIndexPage= 17;
                break;
            case 30:
                iIndexPage= 39;
                break;
            case 31:
                iIndexPage= 40;
                break;
            case 35:
                iIndexPage= 44;
                break;
            case 36:
                iIndexPage= 38;
                break;
            case 37:
                iIndexPage= 26;
                break;
            case 38:
                iIndexPage= 32;
                break;
            case 39:
                iIndexPage= 33;
                break;
            // Unknown ids, including the -1 from getLocaleId and ids 23, 28, 34, 43, 55 and 67,
            // get 0. getMappedId(0) is also 0.
            default:
                iIndexPage= 0;
        }
        return iIndexPage;
    }

    /**
     * Takes an index from getLocaleIndex's 0-to-50 range and returns an iCountry value that leads
     * getLocaleIndex back to it. Indices 2, 15 and 22 need 1, indices 4 and 9 need 3, 30 needs 6
     * and 36 needs 2. Indices 42 to 50 return 1, although their ids ignore the country.
     */
    public static final int getLocaleGroup(int idLocale)
    {
        switch( idLocale )
        {
            case 2:
                return 1;
            case 4:
            case 9:
                return 3;
            case 15:
            case 22:
                return 1;
            case 30:
                return 6;
            case 36:
                return 2;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                return 1;
        }

        // Every other index gives 0, which reaches getLocaleIndex's default branches. For any
        // index i that getLocaleIndex returns, getLocaleIndex(getMappedId(i), getLocaleGroup(i))
        // is i again; for example i = 30 gives id 9 and country 6, which lead back to 30.
        return 0;
    }

    /**
     * Maps an index from 0 to 50 back to the language id getLocaleIndex produced it from. Indices
     * that getLocaleIndex uses to split one id by country share that id here.
     */
    public static final int getMappedId(int idLocale)
    {
        int idMap;
        switch( idLocale )
        {
            case 1:
                idMap= 7;
                break;
            // Indices 2, 3, 4 and 30 are id 9's rows for country 1, any other country, country 3
            // and country 6.
            case 2:
            case 3:
            case 4:
            case 30:
                idMap= 9;
                break;
            // Index 5 is id 12 for any country except 3, and index 9 is id 12 for country 3.
            case 5:
            case 9:
                idMap= 12;
                break;
            case 6:
                idMap= 6;
                break;
            case 7:
                idMap= 10;
                break;
            case 8:
                idMap= 11;
                break;
            case 10:
                idMap= 15;
                break;
            case 11:
                idMap= 16;
                break;
            case 12:
                idMap= 19;
                break;
            case 13:
                idMap= 20;
                break;
            // Index 14 is id 22 for countries other than 1, and 15 is id 22 for country 1.
            case 14:
            case 15:
                idMap= 22;
                break;
            case 16:
                idMap= 25;
                break;
            case 17:
                idMap= 29;
                break;
            case 18:
                idMap= 5;
                break;
            case 19:
                idMap= 1;
                break;
            // 25 and 36 are id 26's two rows, for countries other than 2 or 3 and for 2 or 3.
            // Index 20 also gives 26, although getLocaleIndex never returns 20.
            case 20:
            case 25:
            case 36:
                idMap= 26;
                break;
            case 21:
                idMap= 2;
                break;
            // 22 and 23 are id 4's rows for country 1 and for any other country.
            case 22:
            case 23:
                idMap= 4;
                break;
            case 24:
                idMap= 18;
                break;
            case 26:
                idMap= 37;
                break;
            case 27:
                idMap= 8;
                break;
            case 28:
                idMap= 13;
                break;
            case 29:
                idMap= 14;
                break;
            case 31:
                idMap= 17;
                break;
            case 32:
                idMap= 38;
                break;
            case 33:
                idMap= 39;
                break;
            case 34:
                idMap= 21;
                break;
            case 35:
                idMap= 24;
                break;
            case 37:
                idMap= 27;
                break;
            case 38:
                idMap= 36;
                break;
            case 39:
                idMap= 30;
                break;
            case 40:
                idMap= 31;
                break;
            case 41:
                idMap= 42;
                break;
            case 42:
                idMap= 54;
                break;
            case 43:
                idMap= 69;
                break;
            case 44:
                idMap= 35;
                break;
            case 45:
                idMap= 3;
                break;
            case 46:
                idMap= 33;
                break;
            case 47:
                idMap= 47;
                break;
            case 48:
                idMap= 70;
                break;
            case 49:
                idMap= 89;
                break;
            case 50:
                idMap= 57;
                break;

            // Anything outside 1 to 50 gives 0, including the 0 that getLocaleIndex uses for
            // unknown ids.
            default:
                idMap= 0;
                break;
        }

        return idMap;
    }

    /**
     * Maps an input value onto another number through a fixed switch. No other member of this
     * class calls it.
     */
    public static int getTableIndex(int idLocale)
    {
        // 5 is the answer for any value without a case, such as 0, 1 or 62 to 64. No listed case
        // returns 5, so a result of 5 always means the input was unlisted.
        int indexDeparture = 5;
        switch( idLocale )
        {
            // 65 is the only input above 61 with a case and yields 50, one more than the 49 that
            // 61 gives.
            case 65:
                indexDeparture= 50;
                break;
            // Inputs 2 to 9 are rearranged among 1 to 9, for example 2 gives 3 and 6 gives 9.
            // Inputs 10 to 18 below map to themselves.
            case 2:
                indexDeparture= 3;
                break;
            case 3:
                indexDeparture= 1;
                break;
            case 4:
                indexDeparture= 2;
                break;
            case 5:
                indexDeparture= 4;
                break;
            case 6:
                indexDeparture= 9;
                break;
            case 7:
                indexDeparture= 6;
                break;
            case 8:
                indexDeparture= 7;
                break;
            case 9:
                indexDeparture= 8;
                break;
            case 10:
                indexDeparture= 10;
                break;
            case 11:
                indexDeparture= 11;
                break;
            case 12:
                indexDeparture= 12;
                break;
            case 13:
                indexDeparture= 13;
                break;
            case 14:
                indexDeparture= 14;
                break;
            case 15:
                indexDeparture= 15;
                break;
            case 16:
                indexDeparture= 16;
                break;
            case 17:
                indexDeparture= 17;
                break;
            case 18:
                indexDeparture= 18;
                break;
            // Inputs 19 to 30 give the input plus 182, that is 201 to 212; for example 25 gives
            // 207.
            case 19:
                indexDeparture= 201;
                break;
            case 20:
                indexDeparture= 202;
                break;
            case 21:
                indexDeparture= 203;
                break;
            case 22:
                indexDeparture= 204;
                break;
            case 23:
                indexDeparture= 205;
                break;
            case 24:
                indexDeparture= 206;
                break;
            case 25:
                indexDeparture= 207;
                break;
            case 26:
                indexDeparture= 208;
                break;
            case 27:
                indexDeparture= 209;
                break;
            case 28:
                indexDeparture= 210;
                break;
            case 29:
                indexDeparture= 211;
                break;
            case 30:
                indexDeparture= 212;
                break;
            // Inputs 31 to 61 give the input minus 12, that is 19 to 49; for example 45 gives 33.
            case 31:
                indexDeparture= 19;
                break;
            case 32:
                indexDeparture= 20;
                break;
            case 33:
                indexDeparture= 21;
                break;
            case 34:
                indexDeparture= 22;
                break;
            case 35:
                indexDeparture= 23;
                break;
            case 36:
                indexDeparture= 24;
                break;
            case 37:
                indexDeparture= 25;
                break;
            case 38:
                indexDeparture= 26;
                break;
            case 39:
                indexDeparture= 27;
                break;
            case 40:
                indexDeparture= 28;
                break;
            case 41:
                indexDeparture= 29;
                break;
            case 42:
                indexDeparture= 30;
                break;
            case 43:
                indexDeparture= 31;
                break;
            case 44:
                indexDeparture= 32;
                break;
            case 45:
                indexDeparture= 33;
                break;
            case 46:
                indexDeparture= 34;
                break;
            case 47:
                indexDeparture= 35;
                break;
            case 48:
                indexDeparture= 36;
                break;
            case 49:
                indexDeparture= 37;
                break;
            case 50:
                indexDeparture= 38;
                break;
            case 51:
                indexDeparture= 39;
                break;
            case 52:
                indexDeparture= 40;
                break;
            case 53:
                indexDeparture= 41;
                break;
            case 54:
                indexDeparture= 42;
                break;
            case 55:
                indexDeparture= 43;
                break;
            case 56:
                indexDeparture= 44;
                break;
            case 57:
                indexDeparture= 45;
                break;
            case 58:
                indexDeparture= 46;
                break;
            case 59:
                indexDeparture= 47;
                break;
            case 60:
                indexDeparture= 48;
                break;
            case 61:
                indexDeparture= 49;
                break;
        }

        return indexDeparture;
    }

    // Decodes an entry of localeStrings: each char is XORed with a key cycling over five values
    private static String decodeChars(char[] chars)
    {
        int length = chars.length;
        // The loop rewrites chars in place, so the array passed in is consumed. toDecodeBuffer
        // supplies a fresh array each time through String.toCharArray.
        for( int i = 0; length>i; i++ )
        {
            char c = chars[i];
            // The key depends only on the position modulo 5, so every entry restarts the same key
            // cycle at its first character.
            int keyIndex = i%5;
            // The nested conditionals pick 19 when i%5 is 0, then 61, 66, 107 and 64 for 1 to 4.
            // For example, position 7 has i%5 equal to 2 and is XORed with 66.
            chars[i]= (char)(c^(keyIndex!=0 ? keyIndex!=1 ? keyIndex!=2 ? keyIndex!=3 ? 64 : 107 : 66 : 61 : 19));
        }
        // intern() returns the JVM's canonical String for this text, so entries with equal decoded
        // text end up as one shared object.
        return new String(chars).intern();
    }

    // Single-character entries get an extra XOR before decoding
    private static char[] toDecodeBuffer(String s)
    {
        // toCharArray returns a new array, so the in-place changes here and in decodeChars never
        // touch the literal or any other call's buffer.
        char[] chars = s.toCharArray();
        // For a one-character input, this XOR with 0x40 and decodeChars's key 19 (0x13) at
        // position 0 combine into one XOR with 0x53. Longer inputs reach decodeChars unchanged.
        if( chars.length==1 )
        {
            chars[0]^= 0x40;
        }
        return chars;
    }


    /** The language id of a locale. */
    public static int fromLocale(Locale locale)
    {
        // Same result as getLocaleId, including -1 for a locale no test matches and
        // NullPointerException for null.
        return getLocaleId(locale);
    }

    /** The language id used for a language of the project. */
    public static int fromProjectLanguage(int projectLanguage)
    {
        // Example: 41 gives 42 and 20 gives 26, while inputs outside 1 to 50 give 0.
        return getMappedId(projectLanguage);
    }

    /** The charset of the non-Unicode texts of a language. */
    public static String getCharset(int languageId)
    {
        // Chains getCodePageForId and getCharsetName. Every number the first can return has a
        // fixed case in the second, so the result is always a localeStrings entry and never the
        // runtime or JVM-default name. Example: 17 gives 128 and then localeStrings[43], while 12
        // gives 0 and then localeStrings[42].
        return getCharsetName(getCodePageForId(languageId));
    }

    /**
     * Identical to fromLocale; both return getLocaleId's answer unchanged.
     */
    public static int toLocaleId(Locale locale)
    {
        return getLocaleId(locale);
    }
}
