package com.lib.logger;

import android.content.Context;

/**
 * Stand-in for the maker's crash logger (com.lib.logger), which no registry serves: writes an
 * uncaught exception with its stack trace and the app version to the log file, then hands it on
 * to the handler that was the default before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionHandler(Thread.UncaughtExceptionHandler previous)
    {
        this.previous = previous;
    }

    public static ExceptionHandler inContext(Context context)
    {
        return new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
        Logger.e("Crash", "Uncaught exception in " + thread.getName() + ", app version " + Logger.getAppVersion(), error, true);
        if (previous != null) previous.uncaughtException(thread, error);
    }
}
