package com.lib.logger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's logger library (com.lib.logger), which no registry serves. Lines go to
 * logcat when debug logging is on; a line flagged for the file is appended to
 * {file path}/{file name}.log when file logging is on.
 */
public class Logger
{
    private static boolean debugLogging;
    private static boolean fileLogging;
    private static String fileName = "log";
    private static String filePath;
    private static String appVersion = "";
    private static Context context;

    public static void setDebugLogging(boolean debug) { debugLogging = debug; }

    public static void setFileLogging(boolean file) { fileLogging = file; }

    public static void setFileName(String name) { fileName = name; }

    public static void setFilePath(String path) { filePath = path; }

    public static void setAppVersion(String version) { appVersion = version; }

    public static void setContext(Context appContext) { context = appContext; }

    static String getAppVersion() { return appVersion; }

    public static void v(String tag, String message, boolean toFile)
    {
        if (debugLogging) Log.v(tag, message);
        write("V", tag, message, toFile);
    }

    public static void i(String tag, String message, boolean toFile)
    {
        if (debugLogging) Log.i(tag, message);
        write("I", tag, message, toFile);
    }

    public static void e(String tag, String message, Throwable error, boolean toFile)
    {
        if (debugLogging) Log.e(tag, message, error);
        write("E", tag, message + "\n" + Log.getStackTraceString(error), toFile);
    }

    private static synchronized void write(String level, String tag, String message, boolean toFile)
    {
        if (!toFile || !fileLogging || filePath == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(filePath, fileName + ".log"), true))
        {
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        }
        catch (IOException e)
        {
            if (debugLogging) Log.w("Logger", "log file not written", e);
        }
    }
}
