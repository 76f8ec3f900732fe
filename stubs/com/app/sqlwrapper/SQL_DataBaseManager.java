package com.app.sqlwrapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * Stand-in for the maker's database library (com.app.sqlwrapper), which no registry serves: opens
 * the app database, creating each table from its column list on the first open.
 */
public class SQL_DataBaseManager extends SQLiteOpenHelper
{
    private static SQL_DataBaseManager instance;
    private final Map<String, String> tables;

    private SQL_DataBaseManager(Context context, String name, Map<String, String> tables, int version)
    {
        super(context, name, null, version);
        this.tables = tables;
    }

    public static synchronized void initialize(Context context, String name, Map<String, String> tables, int version)
    {
        if (instance != null) instance.close();
        instance = new SQL_DataBaseManager(context, name, tables, version);
        instance.getWritableDatabase();
    }

    static synchronized SQLiteDatabase getDatabase()
    {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (Map.Entry<String, String> table : tables.entrySet())
            db.execSQL("CREATE TABLE " + table.getKey() + table.getValue());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
