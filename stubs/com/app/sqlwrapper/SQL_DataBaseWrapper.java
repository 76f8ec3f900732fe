package com.app.sqlwrapper;

/**
 * Stand-in for the maker's database library (com.app.sqlwrapper): runs one statement on the
 * database that SQL_DataBaseManager opened.
 */
public class SQL_DataBaseWrapper
{
    public static void ExecuteQuery(String query)
    {
        SQL_DataBaseManager.getDatabase().execSQL(query);
    }
}
