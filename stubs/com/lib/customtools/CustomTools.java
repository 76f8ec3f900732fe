package com.lib.customtools;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the maker's tools library (com.lib.customtools), which no registry serves.
 */
public class CustomTools
{
    /** True when a file can be created in the folder. */
    public static boolean is_write_access(String folder)
    {
        try
        {
            File probe = File.createTempFile("write", ".tmp", new File(folder));
            return probe.delete();
        }
        catch (IOException | SecurityException e)
        {
            return false;
        }
    }

    public static void ShowToast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
