/*
 * A content provider for the search history stored in the application database. query returns at
 * most 10 recent rows for the window of the current activity, optionally narrowed by a first
 * selection argument. insert and delete accept only one URI path and call notifyChange, which
 * refreshes cursors registered through setNotificationUri in query. Writes come from HistoryWriter
 * through saveQuery. removeQuery and clearHistory delete through the ContentResolver, with
 * trimHistory building the selection clause from pieces of the STRINGS table.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.AppDatabase;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fournisseur de contenu de l'historique des recherches
 */
public class WDSearchHistory extends ContentProvider {
    /**
     * Built by decodeString like STRINGS. It is used both as the sort order in query and inside
     * the trim clause.
     */
    private static final String AUTHORITY_TABLE = decodeString(toCharArray(""));
    private static final int URI_MATCH_CODE = 1;
    private UriMatcher uriMatcher = null;

    /**
     * The maximum number of requests returned
     */
    private static final int MAX_HISTORY_COUNT = 10;
    private static final int MAX_ROWS = 1000;

    /**
     * All column names, paths, messages and SQL pieces are filled in order by the static block
     * below.
     */
    private static final String[] STRINGS = new String[22];

    static {
        int i = 0;
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i++] = decodeString(toCharArray(""));
        STRINGS[i] = decodeString(toCharArray(""));
    }

    /**
     * Trim the history
     */
    static final void trimHistory(ContentResolver cr, Uri uri, int fl, String saveQuery) {
        try {
            String where = null;
            // With no row limit and no query to remove, where stays null, and the delete then has
            // no selection clause.
            if (0 < fl || null != saveQuery) {
                StringBuilder sb = new StringBuilder(STRINGS[5]);
                sb.append(STRINGS[15]);
                sb.append(STRINGS[5]);
                sb.append(STRINGS[18]);
                sb.append(STRINGS[1]);
                if (!StringUtils.isEmpty(saveQuery)) {
                    sb.append(STRINGS[16]);
                    sb.append(STRINGS[17]);
                    sb.append(STRINGS[14]);
                    // Single quotes are doubled so that the query can sit inside an SQL string
                    // literal. For example, l'eau becomes l''eau.
                    sb.append(saveQuery.replace("'", "''"));
                    sb.append("");
                }
                // A positive fl adds the clause part that keeps the fl most recent rows.
                // HistoryWriter passes 1000.
                if (0 < fl) {
                    sb.append(STRINGS[13]);
                    sb.append(AUTHORITY_TABLE);
                    sb.append(STRINGS[12]);
                    sb.append(String.valueOf(fl));
                }
                where = sb.append("").toString();
            }
            // Goes through the ContentResolver, so it reaches delete below with the same URI check
            // and change notification. Failures are caught and logged.
            cr.delete(uri, where, null);
        } catch (RuntimeException e) {
            DebugLog.logError(STRINGS[11], e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than the registered one is rejected.
        if (getUriMatcher().match(uri) != URI_MATCH_CODE) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        SQLiteDatabase database = app.getHelper().getReadableDatabase();

        // remplissage du where
        String where = STRINGS[7];
        final String[] whereValues;
        // The extra condition and its argument are added only when the first selection argument is
        // non-empty. Otherwise, rows are filtered by window name alone.
        if (selectionArgs != null && 0 != selectionArgs.length && !StringUtils.isEmpty(selectionArgs[0])) {
            whereValues = new String[]{getCurrentWindowName(), selectionArgs[0] + ""};
            where += STRINGS[3];
        } else {
            whereValues = new String[]{getCurrentWindowName()};
        }
        // Four columns are returned, ordered by AUTHORITY_TABLE and limited to MAX_HISTORY_COUNT
        // rows.
        Cursor cursor = database.query(STRINGS[1], new String[]{STRINGS[6], STRINGS[8], STRINGS[4],
                        STRINGS[5]}, where, whereValues,
                null, null, AUTHORITY_TABLE, String.valueOf(MAX_HISTORY_COUNT));

        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Returns null when the current activity is not a WDActivite or has no window.
     */
    private final String getCurrentWindowName() {
        WDFenetre f = null;
        Activity a = ActivityProvider.getCurrentActivity();
        if (a instanceof WDActivite) {
            f = ((WDActivite) a).getFenetreActivite();
        }
        return f == null ? null : f.getName();
    }

    /**
     * @param nomPage
     * @param requete
     */
    public static final void saveQuery(String nomPage, String requete) {
        // Empty queries are ignored. Each saved query starts its own HistoryWriter thread.
        if (StringUtils.isEmpty(requete)) {
            return;
        }
        (new HistoryWriter(requete, nomPage)).start();
    }

    /**
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        String type = uri != null ? uri.getPath() : null;
        // A null URI or a path other than the expected one throws before any database access.
        if (uri == null || !type.equals(STRINGS[2])) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        AppDatabase database = app.getHelper();
        int deleted = database.getWritableDatabase().delete(STRINGS[1], where, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    /**
     * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(STRINGS[20]);
    }

    /**
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        UriMatcher matcher = getUriMatcher();
        if (matcher.match(uri) == URI_MATCH_CODE) {
            return STRINGS[19];
        }
        throw new IllegalArgumentException(STRINGS[0]);
    }

    /**
     * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String type = uri != null ? uri.getPath() : null;
        if (uri == null || !type.equals(STRINGS[2])) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        AppDatabase database = app.getHelper();

        // SQLiteDatabase.insert returns -1 on failure, so a rowId that is not positive leads to
        // the exception below.
        long rowId = database.getWritableDatabase().insert(STRINGS[1], STRINGS[10], values);
        if (0 < rowId) {
            // The returned URI is the table's content URI with the new row id appended. Only that
            // URI is notified.
            Uri tUri = Uri.withAppendedPath(database.getContentUri(STRINGS[1]),
                    String.valueOf(rowId));
            getContext().getContentResolver().notifyChange(tUri, null);
            return tUri;
        }
        throw new IllegalArgumentException(STRINGS[9]);
    }

    /**
     * @return le uriMatcher en cours
     */
    private final UriMatcher getUriMatcher() {
        // Built lazily on first use, with the application package name as the authority.
        if (null == uriMatcher) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(ApplicationRuntime2.getInstance().getContext().getPackageName(), STRINGS[21],
                    URI_MATCH_CODE);
        }
        return uriMatcher;
    }

    /**
     * Passing 0 as the limit means only the rows matching queryToRemove are deleted, and no
     * trimming is done.
     */
    public static final void removeQuery(String queryToRemove) {
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        AppDatabase database = app.getHelper();
        trimHistory(app.getContentResolver(), database.getContentUri(STRINGS[1]), 0, queryToRemove);
    }

    private static char[] toCharArray(String data) {
        final char[] dataChars = data.toCharArray();
        if (dataChars.length == 1) {
            dataChars[0] ^= 0xC;
        }
        return dataChars;
    }

    private static String decodeString(char[] data) {
        for (int p = 0, n = data.length; p < n; p++) {
            data[p] ^= (0 != (p % 5)) ? ((1 == (p % 5)) ? 102 : (2 == (p % 5)) ? 23 : (3 == (p % 5)) ? 15 : 12)
                    : 70;
        }
        return new String(data).intern();
    }

    /**
     * Removes the searches of a window from the history.
     */
    public static final void clearHistory(String nomFenetre) {
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        try {
            // Uses the same window selection as query, with the window name as its only argument.
            // Errors are logged, not thrown.
            app.getContentResolver().delete(app.getHelper().getContentUri(STRINGS[1]), STRINGS[7], new String[]{nomFenetre});
        } catch (RuntimeException e) {
            DebugLog.logError(STRINGS[11], e);
        }
    }
}
