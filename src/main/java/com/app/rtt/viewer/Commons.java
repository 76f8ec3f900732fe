package com.app.rtt.viewer;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.lib.customtools.CustomTools;

import java.io.File;
import java.util.Locale;

/**
 * Helpers shared by the screens: locale, storage folders and the download-complete receiver.
 */
public class Commons
{
    public static void initLocale(Context context)
    {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.getDefault());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The app's own external files folder, writable without permissions on Android 11 and above;
     * the internal files folder when there is no external storage.
     */
    public static String getAppPath(Context context)
    {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) folder = context.getFilesDir();
        return folder.getAbsolutePath();
    }

    public static String getMapPath(Context context)
    {
        return getAppPath(context) + "/maps";
    }

    /**
     * Tells the user when DownloadManager has finished a download.
     */
    public static BroadcastReceiver registerDownloadReceiver(Context context)
    {
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                CustomTools.ShowToast(context, context.getString(R.string.download_complete));
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregisterDownloadReceiver(Context context, BroadcastReceiver receiver)
    {
        if (receiver != null) context.unregisterReceiver(receiver);
    }
}
