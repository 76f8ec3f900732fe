/*
 * Runs the real application start in Robolectric with native graphics, first copying any of six
 * system properties into the default shared preferences the app reads. It then resolves the
 * launcher activity from the package manager, starts it and, when a device is named, waits until a
 * track loads or the load-failure toast appears. Finally it prints the map state, the latest toast
 * and every visible text, and renders the decor view to a PNG.
 */
package com.app.rtt.viewer;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The README's start command, not a test (its name matches no test pattern): App_Application as
 * the manifest names it, then the launcher activity; prints what the main screen shows and saves
 * a picture of it to target/main-screen.png. -Dplatform, -Ddevice, -Ddate, -Dfrom, -Dto and -Dlimit
 * set what it loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(app).edit();
        String device = System.getProperty("device");
        // Each property is written only when given, so unset ones keep whatever the preferences
        // already hold.
        if (System.getProperty("platform") != null) settings.putString("m_platform", System.getProperty("platform"));
        if (device != null) settings.putString(Constants.CURRENT_DEVICE, device);
        if (System.getProperty("date") != null) settings.putString(Constants.TRACK_DATE, System.getProperty("date"));
        if (System.getProperty("from") != null) settings.putString(Constants.TRACK_TIME_FROM, System.getProperty("from"));
        if (System.getProperty("to") != null) settings.putString(Constants.TRACK_TIME_TO, System.getProperty("to"));
        // A limit that is not an integer makes parseInt throw NumberFormatException before
        // anything starts.
        if (System.getProperty("limit") != null) settings.putInt(Constants.SELECT_LIMIT, Integer.parseInt(System.getProperty("limit")));
        // commit writes synchronously, so the activity built below already sees these values.
        settings.commit();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity found for the package; if none is declared, get(0)
        // throws.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + name);
        // asSubclass throws ClassCastException if the launcher activity is not an Activity_Main.
        Activity_Main activity = (Activity_Main) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity_Main.class), launcher).setup().get();
        MapView map = activity.findViewById(R.id.map);
        map.setUseDataConnection(false);
        String failed = activity.getString(R.string.load_track_failed);
        // Without a device nothing is loaded, so there is nothing to wait for; otherwise waitFor
        // fails with "timed out" after ten seconds if neither outcome occurs.
        if (device != null)
            LoadedTrack.waitFor(() -> activity.getTrackInfo() != null || failed.equals(ShadowToast.getTextOfLatestToast()));

        System.out.println("Map: centre " + map.getMapCenter() + ", zoom " + map.getZoomLevelDouble() + ", overlays " + map.getOverlays());
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        print(activity.getWindow().getDecorView());

        // The decor view holds the whole window, so the picture includes everything drawn around
        // the content.
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first, printing the text of every visible TextView, its subclasses
     * included.
     */
    private static void print(View view)
    {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("Text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
