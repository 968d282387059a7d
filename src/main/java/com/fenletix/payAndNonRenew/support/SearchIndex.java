/*
 * Searches the search_base table of the database opened by SearchDatabaseHelper and maps each row
 * to a SearchEntry. open must be called before search or findByPath, since both read the database
 * field that open sets. search escapes the user's text and runs the same LIKE match against title,
 * subject, keywords, searchableText and path, in that order. It stops collecting at 100 entries,
 * so earlier columns fill the list first. DISTINCT applies within each query only, so a row
 * matching several columns can be added more than once. toCursor turns a result list into a
 * MatrixCursor.
 */
package com.fenletix.payAndNonRenew.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenletix.payAndNonRenew.model.SearchEntry;

import java.util.ArrayList;

public class SearchIndex {
    /**
     * The single quote must stay at index 0, because escapeQuery doubles that entry and
     * backslash-prefixes all the others.
     */
    public static final char[] ESCAPE_CHARS = new char[]{'\'', ',', '&', '?', '{', '}', '\\', '(', ')', '[', ']', '-', ';', '~', '|', '$', '!', '>', '*', '%', '_'};
    /**
     * Column order matches both the indexes used in readRow and the row built in toCursor.
     */
    private static final String[] COLUMNS = new String[]{"_id", "path", "searchableText", "keywords", "subject", "title"};
    private SearchDatabaseHelper dbHelper;
    /**
     * Null until open is called.
     */
    private SQLiteDatabase database;

    public SearchIndex(Context context){
        dbHelper = new SearchDatabaseHelper(context);
    }

    public void open() {
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Closing the helper also closes the database it opened. Any exception is swallowed, so close
     * never throws.
     */
    public void close() {
        if(dbHelper != null) {
            try {
                dbHelper.close();
            }catch(Exception e1) {
            }
        }
    }

    public ArrayList<SearchEntry> search(String givenQuery) {
        ArrayList<SearchEntry> matchingRecords;
        // Text with fewer than three non-space characters returns an empty list without querying.
        // Trimming is used only for this check; the surrounding spaces stay in the pattern.
        if(givenQuery != null && givenQuery.trim().length() >= 3) {
            // For example, a_b's becomes a\_b''s, so underscore is matched literally rather than
            // as a wildcard.
            givenQuery = this.escapeQuery(givenQuery);
            matchingRecords = new ArrayList<>();
            // Closes the LIKE literal each prefix opens; e.g. "abc" yields like '%abc%' ESCAPE '\'
            // LIMIT 100, where the ESCAPE clause makes the backslashes escapeQuery adds count.
            givenQuery = givenQuery + "%' ESCAPE '\\' LIMIT 100";
            // The column order here sets which matches fill the 100-entry limit first.
            this.runQuery(matchingRecords, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE title like \'%", givenQuery);
            this.runQuery(matchingRecords, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE subject like \'%", givenQuery);
            this.runQuery(matchingRecords, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE keywords like \'%", givenQuery);
            this.runQuery(matchingRecords, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE searchableText like \'%", givenQuery);
            this.runQuery(matchingRecords, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE path like \'%", givenQuery);
            return matchingRecords;
        } else {
            return new ArrayList<>();
        }
    }

    public SearchEntry findByPath(String path) {
        // Drops the text from the first ".html" onward. For example, "ch1/intro.html" becomes
        // "ch1/intro", and the pattern "%/ch1/intro" matches stored paths ending in that segment.
        int chapterIndex = path.endsWith(".html")? path.indexOf(".html"): path.length();
        String chapter = path.substring(0, chapterIndex);
        String chapterQuery = "%/" + chapter;
        ArrayList<SearchEntry> results = new ArrayList<>();
        // The pattern is passed as a bound argument, so it is not escaped like search input.
        this.runQuery(results, "SELECT DISTINCT rowid AS \'_id\', * FROM search_base WHERE path like ?", new String[]{chapterQuery});
        // More than one match is only logged, and the first row is still returned; no match
        // returns null.
        if(results.size() != 1) {
            Log.e("REVERSE_LOOKUP", "The query to retrieve the SearchBase failed to return exactly 1 result");
        }

        return results.size() > 0?results.get(0):null;
    }

    // single quotes are doubled, other special characters get a backslash
    private String escapeQuery(String input) {
        StringBuilder output = new StringBuilder();
        // Each character is copied once, preceded by its escape mark if it appears in
        // ESCAPE_CHARS. The break stops the inner scan after the first match.
        for(char c : input.toCharArray()) {
            for(char escapeChar : ESCAPE_CHARS) {
                if(c == escapeChar) {
                    if(c == ESCAPE_CHARS[0]) {
                        output.append('\'');
                    } else {
                        output.append('\\');
                    }
                    break;
                }
            }
            output.append(c);
        }
        return output.toString();
    }

    /**
     * Used by search: the escaped text is appended to the SQL prefix and run without bound
     * arguments.
     */
    private void runQuery(ArrayList<SearchEntry> matchingRecords, String queryPrefix, String query) {
        runQuery(matchingRecords, queryPrefix + query, (String[]) null);
    }

    private void runQuery(ArrayList<SearchEntry> matchingRecords, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Once the list holds 100 entries, later queries are not run at all, and the loop
            // below stops at 100 mid-cursor.
            if (matchingRecords.size() < 100) {
                cursor = database.rawQuery(sql, selectionArgs);
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast() && matchingRecords.size() < 100) {
                    matchingRecords.add(this.readRow(cursor));
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }catch(Exception ce) {
                }
            }
        }
    }

    /**
     * Indexes follow "rowid AS _id, *", so index 0 is the rowid. The rest assumes search_base
     * lists path, searchableText, keywords, subject and title in that order.
     */
    private SearchEntry readRow(Cursor cursor) {
        SearchEntry searchEntry = new SearchEntry();
        searchEntry.setRecordId(cursor.getLong(0));
        searchEntry.setPath(cursor.getString(1));
        searchEntry.setSearchableText(cursor.getString(2));
        searchEntry.setKeywords(cursor.getString(3));
        searchEntry.setSubject(cursor.getString(4));
        searchEntry.setTitle(cursor.getString(5));
        return searchEntry;
    }

    @SuppressLint("NewApi")
    public Cursor toCursor(ArrayList<SearchEntry> entries) {
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
        Object[] row = new Object[COLUMNS.length];
        for(int i = 0; i < entries.size(); ++i) {
            SearchEntry entry = entries.get(i);
            row[0] = i;
            row[1] = entry.getPath();
            row[2] = entry.getSearchableText();
            row[3] = entry.getKeywords();
            row[4] = entry.getSubject();
            row[5] = entry.getTitle();
            matrixCursor.addRow(row);
        }
        return matrixCursor;
    }
}
