/*
 * Tests what the application's onCreate leaves behind: default settings and a populated database
 * on a first start, and, when an older "old_version" is stored, settings migrated from that
 * version to the current one. Robolectric runs onCreate once when it creates the application,
 * before each test; tests that need migration overwrite settings afterwards and call onCreate
 * again. The last test checks that log mode sends flagged log lines and uncaught exceptions to
 * md.log in the app folder while still handing crashes on to the previous handler.
 */
package com.app.rtt.viewer;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** App_Application as Robolectric creates it from the manifest; a restart runs its onCreate again. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are initialised per test instance, after Robolectric has created the application
     * and run its first onCreate.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Counts a table's rows through a separate read-only connection, closing the cursor and then
     * the database even when the query throws.
     */
    private int rows(String table)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Constants.DBNAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null))
        {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
        finally
        {
            db.close();
        }
    }

    @Test
    public void firstStartCreatesFoldersDatabaseAndDefaults()
    {
        // Checks that the manifest's application class, not a plain Application, was created.
        assertTrue(app instanceof App_Application);
        String appPath = Commons.getAppPath(app);
        assertEquals(appPath, settings.getString(Constants.APP_FOLDER, ""));
        assertEquals(appPath + "/maps", settings.getString(Constants.MAP_FOLDER, ""));
        assertEquals(appPath, settings.getString(Constants.MAP_MAPSFORGE_FOLDER, ""));
        assertEquals(Constants.MAP_ONLINE, settings.getInt(Constants.MAP_TYPE, 0));
        assertEquals(Constants.MAPNIK, settings.getInt(Constants.MAP_PARAM, 0));
        // The defaults passed are the opposite of the expected values, so these asserts prove a
        // stored false and are not just reading back a fallback.
        assertFalse(settings.getBoolean(Constants.OFFLINE_CACHE, true));
        assertEquals(BuildConfig.VERSION_CODE, settings.getInt("old_version", 0));
        assertFalse(settings.getBoolean("first_start", true));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Constants.DBNAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> tables = new ArrayList<>();
        // Lists every table in the schema so the presence of the four app tables can be checked at
        // once.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"}))
        {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        // One row must map the code "lat" to the localised latitude label, which shows the table
        // was filled from the app's resources.
        try (Cursor cursor = db.rawQuery("SELECT " + Constants.WEB_PARAM_NAME + " FROM " + Constants.TABLE_PARAMS_WEB
                + " WHERE " + Constants.WEB_PARAM_CODE + " = ?", new String[]{"lat"}))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals(app.getString(R.string.param_latitude), cursor.getString(0));
        }
        db.close();
        assertTrue(tables.containsAll(List.of(Constants.TABLE_STAT_OBJECTS, Constants.TABLE_PARAMS_WEB,
                Constants.TABLE_DEV_PARAMS, Constants.TABLE_HEADER_PARAMS)));
        // These counts are the rows a first start inserts; the migration test expects the same
        // counts for the rebuilt tables.
        assertEquals(19, rows(Constants.TABLE_PARAMS_WEB));
        assertEquals(18, rows(Constants.TABLE_DEV_PARAMS));
        assertEquals(2, rows(Constants.TABLE_HEADER_PARAMS));
    }

    @Test
    public void startOverOldSettingsMigratesThemStepByStep() throws Exception
    {
        File mapsforge = tmp.newFolder("md", "maps");
        // Old version 5 makes onCreate run every migration step after it; these values overwrite
        // what the first start already wrote.
        settings.edit().putInt("old_version", 5)
                .putString("pref_login", "user").putString("pref_password", "secret")
                .putString(Constants.BLOCK_SCREEN_TYPE, "Портрет")
                .putString(Constants.SIGNALLING_ALERT_TYPE, "Telegram")
                .putString(Constants.MAP_MAPSFORGE_FOLDER, mapsforge.getPath())
                .putString(Constants.APP_FOLDER, "/proc/no-such-folder")
                .putString(Constants.MAP_FOLDER, "/proc/no-such-folder/maps")
                .putBoolean("update_available", true)
                .commit();

        app.onCreate();

        assertEquals("user", settings.getString("pref_lgt_login", ""));
        assertEquals("secret", settings.getString("pref_lgt_passwd", ""));
        assertFalse(settings.contains("pref_login"));
        assertFalse(settings.contains("pref_password"));
        // Stored list texts become index strings: the screen-orientation text becomes "1" and the
        // alert text becomes "2".
        assertEquals("1", settings.getString(Constants.BLOCK_SCREEN_TYPE, ""));
        assertEquals("2", settings.getString(Constants.SIGNALLING_ALERT_TYPE, ""));
        // mapsforge folder lost its last element and stays, as the parent is writable
        assertEquals(mapsforge.getParent(), settings.getString(Constants.MAP_MAPSFORGE_FOLDER, ""));
        // With a fallback of false this only shows the flag is not true; the mapsforge folder
        // stayed usable here.
        assertFalse(settings.getBoolean("change_map", false));
        // unwritable folders replaced on API 30+
        assertEquals(Commons.getAppPath(app), settings.getString(Constants.APP_FOLDER, ""));
        assertEquals(Commons.getMapPath(app), settings.getString(Constants.MAP_FOLDER, ""));
        // Fallbacks are the opposite of the expected values, so these show onCreate stored each
        // flag.
        assertFalse(settings.getBoolean("first_alert", true));
        assertFalse(settings.getBoolean("update_available", true));
        assertTrue(settings.getBoolean(Constants.SHOW_UPDATE_CHANGES, false));
        // After migrating, the stored version becomes the current one, so a later start does not
        // migrate again.
        assertEquals(BuildConfig.VERSION_CODE, settings.getInt("old_version", 0));
        // web and device tables rebuilt once, the header table keeps the rows added at version 11
        assertEquals(19, rows(Constants.TABLE_PARAMS_WEB));
        assertEquals(18, rows(Constants.TABLE_DEV_PARAMS));
        assertEquals(4, rows(Constants.TABLE_HEADER_PARAMS));
    }

    @Test
    public void listTextsBecomeIndicesAndUnknownTextsFollowTheirRules()
    {
        // Starting from version 16 applies only the later steps; the unknown orientation text is
        // kept, while the unknown alert text becomes "5".
        settings.edit().putInt("old_version", 16)
                .putString(Constants.BLOCK_SCREEN_TYPE, "Unknown")
                .putString(Constants.SIGNALLING_ALERT_TYPE, "Unknown")
                .commit();
        app.onCreate();
        assertEquals("Unknown", settings.getString(Constants.BLOCK_SCREEN_TYPE, ""));
        assertEquals("5", settings.getString(Constants.SIGNALLING_ALERT_TYPE, ""));
    }

    @Test
    public void unwritableMapsforgeFolderIsReplacedAndFlagsTheMapChange()
    {
        // Version 25 reaches the step that checks the mapsforge folder; an unwritable folder is
        // replaced with the app path and change_map is set.
        settings.edit().putInt("old_version", 25).putString(Constants.MAP_MAPSFORGE_FOLDER, "/proc/no-such-folder").commit();
        app.onCreate();
        assertEquals(Commons.getAppPath(app), settings.getString(Constants.MAP_MAPSFORGE_FOLDER, ""));
        assertTrue(settings.getBoolean("change_map", false));
    }

    @Test
    public void logModeWritesFlaggedLinesAndCrashesToTheLogFile() throws Exception
    {
        // The default handler is global to the JVM, so it is saved here and restored in finally
        // for later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The recording handler is installed before onCreate so that the handler the app installs
        // can hand crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        try
        {
            // LOG_MODE is left unset here, so even a line flagged true must not create md.log.
            File off = tmp.newFolder("off");
            settings.edit().putString(Constants.APP_FOLDER, off.getPath()).commit();
            app.onCreate();
            Logger.i("Test", "not written", true);
            assertFalse(new File(off, "md.log").exists());

            File on = tmp.newFolder("on");
            // A fresh folder means any md.log found below was written after log mode was turned
            // on.
            settings.edit().putBoolean(Constants.LOG_MODE, true).putString(Constants.APP_FOLDER, on.getPath()).commit();
            app.onCreate();
            // A false flag sends the line to logcat only, which the assert on "only logcat"
            // checks.
            Logger.v("Test", "only logcat", false);
            IllegalStateException crash = new IllegalStateException("boom");
            // The app's handler is called directly rather than by throwing, so the test thread
            // survives.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            String log = new String(Files.readAllBytes(new File(on, "md.log").toPath()), StandardCharsets.UTF_8);
            // The test writes no line with the tag "App", so this one comes from startup.
            assertTrue(log, log.contains("I/App: test"));
            assertFalse(log.contains("only logcat"));
            assertTrue(log, log.contains("app version 2.3"));
            assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
            // The crash must reach the previous handler exactly once and unchanged.
            assertEquals(List.of(crash), handedOn);
        }
        finally
        {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
