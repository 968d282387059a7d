package com.fenletix.payAndNonRenew.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * Opens FTS.db at version 1. onCreate and onUpgrade are empty, so the search_base table that
 * SearchIndex queries must already exist in the file.
 */
public class SearchDatabaseHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private static String databasesPath;
    public String libPath;

    private final Context mContext;
    private SQLiteDatabase database;

    /**
     * Constructor
     * Keeps a reference to the passed context.
     */
    public SearchDatabaseHelper(Context context) {
        super(context, "FTS.db", null, 1);
        // find where db is stored - different system versions see different paths
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) // Jellybean
        {
            // databasesPath is static, so each new helper overwrites it for all instances.
            databasesPath = context.getApplicationInfo().dataDir + "/databases/";
            libPath = context.getApplicationInfo().dataDir + "/lib/";
        }
        else
        {
            databasesPath = "/data/data/" + context.getPackageName() + "/databases/";
            libPath = "/data/data/" + context.getPackageName() + "/lib/";
        }
        mContext = context;
    }


    /**
     * Does nothing; the database is not created here.
     * */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    /**
     * Empty method just to respect the abstract method of inherited class from SQLiteOpenHelper
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    @Override
    public synchronized void close() {
        // database may still be null here; super.close() runs either way.
        if(database != null) {
            database.close();
        }
        super.close();
    }

}
