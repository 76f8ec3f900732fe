/*
 * Prepares process-wide state before any screen runs: it installs MultiDex, configures the logger
 * from stored preferences and the package's debuggable flag, fills in default storage folders, and
 * registers the SQLite tables. It then runs a chain of preference migrations keyed on the stored
 * "old_version". The settings and settings_editor fields both point at the default preference
 * file. Each migration step commits before the next condition reads "old_version" again, so one
 * launch can walk an old install through several steps in order. The table helpers create a table
 * if it is missing and insert seed rows; they are called both on first start and from migrations.
 */
package com.app.rtt.viewer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.logger.ExceptionHandler;
import com.lib.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class App_Application extends Application{

    /**
     * Log tag passed to most Logger calls in this class.
     */
    protected static final String Tag = "RTTViewer";
    /**
     * Read handle on the default preference file; after a commit through settings_editor, its
     * getInt and getString calls return the new values.
     */
    private SharedPreferences settings;
    /**
     * Shared editor for onCreate and the migration steps. Puts collect here until the next commit,
     * so any commit writes every pending change, not only the one just above it.
     */
    private SharedPreferences.Editor settings_editor;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes stored in secondary dex files
        // can be loaded for the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        this.settings_editor  = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Locale setup comes before the table seeding further down, which stores resource strings
        // in the database.
        Commons.initLocale(this);

        // File logging and the crash handler both depend on this flag, which is off when the key
        // has never been stored.
        final boolean log_mode = this.settings.getBoolean(Constants.LOG_MODE, false);

        // Debug logging follows the installed package's debuggable flag, not a stored preference.
        final boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        Logger.setDebugLogging(debug);

        // Initialize global settings
        Logger.setFileLogging(log_mode);
        Logger.setFileName("md");

        // Keeps "n/a" as the logged version when the package lookup fails.
        String app_version = "n/a";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            app_version = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e("Create string", "", e,false);
        }

        Logger.setAppVersion(app_version);
        Logger.setContext(getApplicationContext());
        String app_folder = this.settings.getString(Constants.APP_FOLDER,"");

        // A missing or empty folder falls back to the default path. That path is committed at
        // once, so later reads of APP_FOLDER, including the Android 11 check in UpdateVersions,
        // see it.
        if(app_folder == null || app_folder.equals(""))
        {
            Logger.v(Tag, app_folder,false);
            app_folder = Commons.getAppPath(getApplicationContext());
            settings_editor.putString(Constants.APP_FOLDER, app_folder);
            settings_editor.commit();
            Logger.setFilePath(app_folder);
        }
        else
            Logger.setFilePath(app_folder);
        Logger.v(Tag, "App folder is: " + app_folder,false);

        // The process-wide uncaught exception handler is only replaced when file logging is
        // enabled.
        if(log_mode)
            Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.inContext(this));

        Logger.i("App", "test",true);

        String map_folder = this.settings.getString(Constants.MAP_FOLDER,"");
        // Same fill-in rule as the app folder, but this path is only logged and stored, not handed
        // to the logger.
        if(map_folder == null || map_folder.equals(""))
        {
            map_folder = Commons.getMapPath(getApplicationContext());
            this.settings_editor.putString(Constants.MAP_FOLDER, map_folder);
            this.settings_editor.commit();
        }
        Logger.v(Tag, "Map folder is: " + map_folder,false);

        String mapsforge_folder = this.settings.getString(Constants.MAP_MAPSFORGE_FOLDER,"");
        // Defaults to the app path rather than the map path; the migration at old_version 14 later
        // trims one path segment from this value.
        if(mapsforge_folder == null || mapsforge_folder.equals(""))
        {
            mapsforge_folder = Commons.getAppPath(getApplicationContext());
            this.settings_editor.putString(Constants.MAP_MAPSFORGE_FOLDER, mapsforge_folder);
            this.settings_editor.commit();
        }
        Logger.v(Tag, "Mapsforge folder is: " + mapsforge_folder,false);

        // initialize DB
        Map<String, String > tables = new HashMap<String, String>();

        tables.put(Constants.TABLE_STAT_OBJECTS, "( _id integer primary key autoincrement, " +
                Constants.STAT_ID + " text not null, " +
                Constants.STAT_TYPE + " tinyint not null, " +
                Constants.STAT_CODE + " text not null, " +
                Constants.STAT_NAME + " text not null, " +
                Constants.STAT_PIC + " text not null, " +
                Constants.STAT_LAT+ " text not null, " +
                Constants.STAT_LON+ " text not null" +
                ");");


        tables.put(Constants.TABLE_PARAMS_WEB, "( _id integer primary key autoincrement, " +
                Constants.WEB_PARAM_CODE + " text not null, " +
                Constants.WEB_PARAM_NAME + " text not null, " +
                Constants.WEB_PARAM_DATE+ " datetime);");
        tables.put(Constants.TABLE_DEV_PARAMS, "( _id integer primary key autoincrement, " +
                Constants.PARAM_CODE + " text not null, " +
                Constants.PARAM_DEV + " text not null);");

        tables.put(Constants.TABLE_HEADER_PARAMS, "( _id integer primary key autoincrement, " +
                Constants.HEADER_ROW + " int not null, " +
                Constants.HEADER_ROW_ENABLE + " tinyint not null, " +
                Constants.HEADER_ROW_SHOW_IN_HIDE + " tinyint not null, " +
                Constants.HEADER_TABLE_HEADER + " tinyint not null, " +
                Constants.HEADER_TABLE_VALUES+ " text not null);");


        SQL_DataBaseManager.initialize(getApplicationContext(),Constants.DBNAME, tables,1);


        // On releases below Android 6.0 (API 23), first_request is forced to false at every start.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            this.settings_editor.putBoolean("first_request", false);
            settings_editor.commit();
        }

        // Migrations run after the database setup above, because several of them execute queries
        // through SQL_DataBaseWrapper.
        UpdateVersions();
        super.onCreate();
    }

    /**
     * Brings stored preferences and seed tables up to the installed versionCode through guarded
     * steps, each of which raises "old_version". For example, a missing key reads as 5 and moves
     * 5→8→9→10→11→12→13→14→16→17→20. On Android 11 or later it then goes to 29, and finally to the
     * installed code if that is higher.
     */
    private void UpdateVersions()
    {
        // Stays -1 if the package lookup fails; the last step then never fires, because no stored
        // version is below -1.
        int cur_version = -1;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            cur_version = info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e,false);
        }


        // A fresh install seeds everything and stores the current versionCode as "old_version".
        // With code 29 every later step is skipped: none of the equality checks match, 29 is above
        // 25, and 29 is not below 29.
        if (this.settings.getBoolean("first_start", true) == true)
        {
            // устанавливаем первый запуск
            set_map_defaults();
            set_web_param_table();
            set_param_table();
            set_header_param_table();

            this.settings_editor.putBoolean("pref_auto_check_updates", true);

            this.settings_editor.putInt("old_version", cur_version);
            this.settings_editor.putBoolean(Constants.STATOBJS_SHOW_HIDE, false);

            this.settings_editor.putBoolean("first_start", false);
            this.settings_editor.commit();

        }



        // An absent key reads as 5. The stored login and password are copied to the new keys and
        // the version committed before the old keys are removed in a second commit.
        if (this.settings.getInt("old_version",5) == 5)
        {
            //    переносим логин и пароль в новые ключи

            String login = this.settings.getString("pref_login","");
            String password = this.settings.getString("pref_password","");
            this.settings_editor.putString("pref_lgt_login", login);
            this.settings_editor.putString("pref_lgt_passwd", password);
            this.settings_editor.putInt("old_version",8);
            this.settings_editor.commit();
            this.settings_editor.remove("pref_login");
            this.settings_editor.remove("pref_password");
            this.settings_editor.commit();
        }

        // Stored values 6 and 7 jump straight to 8, skipping the credential move.
        if ((this.settings.getInt("old_version",5) > 5) && (this.settings.getInt("old_version",5) < 8))
        {
            this.settings_editor.putInt("old_version",8);
            this.settings_editor.commit();
        }

        // Resets the map to the online MAPNIK layer without high-DPI tiles.
        if (this.settings.getInt("old_version",5) == 8)
        {
            // устанавливаем стандартный тип карты и слой

            this.settings_editor.putInt(Constants.MAP_TYPE,Constants.MAP_ONLINE);
            this.settings_editor.putInt(Constants.MAP_PARAM,Constants.MAPNIK);
            this.settings_editor.putBoolean(Constants.HDPI_MAP, false);
            this.settings_editor.putInt("old_version",9);
            this.settings_editor.commit();
        }

        if (this.settings.getInt("old_version",5) == 9)
        {
            // скрываем объекты наблюдения и сбрасываем информацию об обновлении

            this.settings_editor.putBoolean(Constants.STATOBJS_SHOW_HIDE, false);

            // reset_update commits through its own editor, separately from the old_version change
            // committed below.
            reset_update(this.settings, true);

            this.settings_editor.putInt("old_version",10);
            this.settings_editor.commit();
        }

        // Steps 10→11, 12→13 and 13→14 only bump the version.
        if (this.settings.getInt("old_version",5) == 10)
        {
            this.settings_editor.putInt("old_version",11);
            this.settings_editor.commit();
        }

        if (this.settings.getInt("old_version",5) == 11)
        {
            // создаем таблицы с параметрами web, с параметрами от устройств и с параметрами заголовка

            set_web_param_table();
            set_param_table();
            set_header_param_table();

            this.settings_editor.putInt("old_version",12);
            this.settings_editor.commit();
        }

        if (this.settings.getInt("old_version",5) == 12)
        {
            this.settings_editor.putInt("old_version",13);
            this.settings_editor.commit();
        }

        if (this.settings.getInt("old_version",5) == 13)
        {
            this.settings_editor.putInt("old_version",14);
            this.settings_editor.commit();
        }

        if (this.settings.getInt("old_version",5) == 14)
        {
            // The 15 put here is replaced by 16 before this step ends.
            this.settings_editor.putInt("old_version",15);

            String app_folder = this.settings.getString(Constants.MAP_MAPSFORGE_FOLDER,"");

            String new_path = "";

            // The last path segment is dropped. For example, "/storage/emulated/0/app/maps" splits
            // into "", "storage", "emulated", "0", "app", "maps"; joining all but the last gives
            // "/storage/emulated/0/app". A one-segment value stays unchanged.
            if(app_folder.equals(""))
                new_path = Commons.getAppPath(getApplicationContext());
            else
            {
                // отбрасываем последний элемент пути
                String [] path_arr = app_folder.split("/");

                if(path_arr.length != 0) {

                    new_path = path_arr[0];

                    for (int index = 1; index < path_arr.length - 1; index++)
                    {
                        new_path += "/" + path_arr[index];
                    }
                }
            }
            this.settings_editor.putString(Constants.MAP_MAPSFORGE_FOLDER, new_path);

            this.settings_editor.commit();

            this.settings_editor.putInt("old_version",16);
            this.settings_editor.commit();
        }

        // переводим текстовые значения списков в индексы

        if((this.settings.getInt("old_version",5) == 15) || (this.settings.getInt("old_version",5) == 16))
        {
            // Converts stored list labels into index strings. Each chained putString(...).commit()
            // also flushes the pending old_version, but the step always finishes with 17.
            this.settings_editor.putInt("old_version",18);

            String block_screen = this.settings.getString(Constants.BLOCK_SCREEN_TYPE,"");
            if(!block_screen.equals(""))
            {
                // Labels that match none of the three keep their stored text.
                if(block_screen.equals("Не блокировать"))
                    this.settings_editor.putString(Constants.BLOCK_SCREEN_TYPE, "0").commit();
                if(block_screen.equals("Портрет"))
                    this.settings_editor.putString(Constants.BLOCK_SCREEN_TYPE, "1").commit();
                if(block_screen.equals("Ландшафт"))
                    this.settings_editor.putString(Constants.BLOCK_SCREEN_TYPE, "2").commit();
            }

            // Any label not in the list, like the explicit "ask" label, becomes "5".
            String signalization = this.settings.getString(Constants.SIGNALLING_ALERT_TYPE,"");
            if(!signalization.equals(""))
            {
                if(signalization.equals("Email"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "0").commit();
                else if(signalization.equals("SMS"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "1").commit();
                else if(signalization.equals("Telegram"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "2").commit();
                else if(signalization.equals("Viber"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "3").commit();
                else if(signalization.equals("ВКонтакте"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "4").commit();
                else if(signalization.equals("Спрашивать при установке"))
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "5").commit();
                else
                    this.settings_editor.putString(Constants.SIGNALLING_ALERT_TYPE, "5").commit();
            }

            this.settings_editor.putInt("old_version",17);
            this.settings_editor.commit();
        }

        // Добавляем новые параметры в таблицу с переводом имен параметров
        if(this.settings.getInt("old_version",5) <= 19)
        {
            // Applies to every stored value up to 19, including 17 from the step above. Because
            // the seed inserts only append rows, both tables are emptied first so the reseed
            // leaves a single set.
            SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM " + Constants.TABLE_PARAMS_WEB + ";");
            SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM " + Constants.TABLE_DEV_PARAMS + ";");
            set_web_param_table();
            set_param_table();


            String login = this.settings.getString("pref_lgt_login","");
            String passwd = this.settings.getString("pref_lgt_passwd","");

            // When both stored credentials are non-empty, first_alert is set to false.
            if((login.length() != 0) && (passwd.length() != 0))
            {
                this.settings_editor.putBoolean("first_alert", false);
                this.settings_editor.commit();
            }

            this.settings_editor.putInt("old_version",20);
            this.settings_editor.commit();
        }

        // для андроида 11 и выше заменяем папки, недоступные для записи
        if((this.settings.getInt("old_version",5) <= 25) && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
        {
            // Runs on API levels above Q (Android 11+) for any install still at 25 or lower. A
            // blank folder value is left as it is.
            String app_folder = this.settings.getString(Constants.APP_FOLDER,"");
            String map_folder = this.settings.getString(Constants.MAP_FOLDER,"");
            String mapsforge_folder = this.settings.getString(Constants.MAP_MAPSFORGE_FOLDER,"");

            if(app_folder != null && app_folder.trim().length() != 0)
            {
                // проверяем доступность для записи и если нет - новый путь

                if(!CustomTools.is_write_access(app_folder))
                {
                    app_folder = Commons.getAppPath(getApplicationContext());
                    this.settings_editor.putString(Constants.APP_FOLDER, app_folder);

                    File file_path = new File(app_folder);

                    if(!file_path.exists())
                        file_path.mkdir();
                }
            }

            if(map_folder != null && map_folder.trim().length() != 0)
            {
                // проверяем доступность для записи и если нет - новый путь

                if(!CustomTools.is_write_access(map_folder))
                {
                    map_folder = Commons.getMapPath(getApplicationContext());
                    this.settings_editor.putString(Constants.MAP_FOLDER, map_folder);


                    File file_path = new File(map_folder);

                    if(!file_path.exists())
                        file_path.mkdir();
                }
            }


            if(mapsforge_folder != null && mapsforge_folder.trim().length() != 0)
            {
                // проверяем доступность для записи и если нет - новый путь

                if(!CustomTools.is_write_access(mapsforge_folder))
                {
                    mapsforge_folder = Commons.getAppPath(getApplicationContext());
                    this.settings_editor.putString(Constants.MAP_MAPSFORGE_FOLDER, mapsforge_folder);

                    File file_path = new File(mapsforge_folder);

                    if(!file_path.exists())
                        file_path.mkdir();

                    // Flags change_map only when the Mapsforge folder was replaced. Folder changes
                    // stay pending until the commit below.
                    this.settings_editor.putBoolean("change_map", true);
                }
            }

            // Jumps to 29, which matches VERSION_CODE in BuildConfig. Installs on Android 10 or
            // lower stay at 20 until the final step.
            this.settings_editor.putInt("old_version",29);
            this.settings_editor.commit();

            reset_update(this.settings, true);
        }

        // Any stored version below the installed code clears cached update data, marks the change
        // notes to be shown, and records the installed code.
        if (this.settings.getInt("old_version",5) < cur_version)
        {
            reset_update(this.settings, true);
            this.settings_editor.putInt("old_version",cur_version);
            this.settings_editor.commit();
        }
    }

    /**
     * Uses its own editor from the given preferences and commits on its own, so it does not flush
     * puts pending in settings_editor. It clears the update flag, parameters and timestamp, and
     * stores show_changes under SHOW_UPDATE_CHANGES.
     */
    private void reset_update(SharedPreferences settings, boolean show_changes)
    {
        SharedPreferences.Editor settings_editor  = settings.edit();

        settings_editor.putBoolean("update_available", false);
        settings_editor.putString("update_params", "");
        settings_editor.putLong("update_timestamp", 0);
        settings_editor.putBoolean(Constants.SHOW_UPDATE_CHANGES, show_changes);
        settings_editor.commit();
    }

    /**
     * Online map type, MAPNIK layer, high-DPI and offline cache off; committed at once.
     */
    private void set_map_defaults()
    {
        this.settings_editor.putInt(Constants.MAP_TYPE,Constants.MAP_ONLINE);
        this.settings_editor.putInt(Constants.MAP_PARAM,Constants.MAPNIK);
        this.settings_editor.putBoolean(Constants.HDPI_MAP, false);
        this.settings_editor.putBoolean(Constants.OFFLINE_CACHE, false);
        this.settings_editor.commit();
    }

    /**
     * Creates the web parameter table if needed and appends one row per parameter code, each
     * paired with its label read from string resources in the current locale. Nothing prevents
     * repeats, so each call adds another full set.
     */
    private void set_web_param_table()
    {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS " + Constants.TABLE_PARAMS_WEB + "( _id integer primary key autoincrement, " +
                Constants.WEB_PARAM_CODE + " text not null, " +
                Constants.WEB_PARAM_NAME + " text not null, " +
                Constants.WEB_PARAM_DATE+ " datetime);");

        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO " + Constants.TABLE_PARAMS_WEB  + " (" +
                Constants.WEB_PARAM_NAME + ", " +
                Constants.WEB_PARAM_CODE +") VALUES " +
                "('" + getString(R.string.param_latitude) + "', 'lat')," +
                "('" + getString(R.string.param_longitude) + "', 'lng' )," +
                "('" + getString(R.string.param_device) + "', 'device')," +
                "('" + getString(R.string.param_device_name) + "', 'devname')," +
                "('" + getString(R.string.param_user) + "', 'username' )," +
                "('" + getString(R.string.param_last_update_date) + "', 'd' )," +
                "('" + getString(R.string.param_last_update_time) + "', 't' )," +
                "('" + getString(R.string.device_info_difftime) + "', 'diff_time' )," +
                "('" + getString(R.string.param_speed) + "', 'speed')," +
                "('" + getString(R.string.param_azimuth) + "', 'azimuth' )," +
                "('" + getString(R.string.param_high) + "', 'altitude' )," +
                "('" + getString(R.string.param_battery) + "', 'battery')," +
                "('" + getString(R.string.device_info_perbattery) + "', 'perbattery')," +
                "('" + getString(R.string.device_info_intbattery) + "', 'intbattery')," +
                "('" + getString(R.string.device_info_extbattery1) + "', 'extbattery')," +
                "('" + getString(R.string.param_MCC) + "', 'mcc' )," +
                "('" + getString(R.string.param_MNC) + "', 'mnc' )," +
                "('" + getString(R.string.param_LAC) + "', 'lac' )," +
                "('" + getString(R.string.param_Cell_ID) + "', 'cellid' )");

    }

    /**
     * Appends a row for each device parameter code with '0' in the device column. Like the web
     * seed, it adds rows on every call.
     */
    private void set_param_table()
    {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS " + Constants.TABLE_DEV_PARAMS + "( _id integer primary key autoincrement, " +
                Constants.PARAM_CODE + " text not null, " +
                Constants.PARAM_DEV + " text not null);");

        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO " + Constants.TABLE_DEV_PARAMS  + " (" +
                Constants.PARAM_CODE + ", " +
                Constants.PARAM_DEV +") VALUES " +
                "('lat', '0')," +
                "('lng', '0' )," +
                "('device', '0')," +
                "('username', '0' )," +
                "('d', '0' )," +
                "('t', '0' )," +
                "('diff_time', '0')," +
                "('speed', '0')," +
                "('azimuth', '0' )," +
                "('altitude', '0' )," +
                "('battery', '0')," +
                "('perbattery', '0')," +
                "('intbattery', '0')," +
                "('extbattery', '0')," +
                "('mcc', '0' )," +
                "('mnc', '0' )," +
                "('lac', '0' )," +
                "('cellid', '0' )");
    }

    /**
     * Appends two header rows. Row 1 is enabled and shown in hide mode, listing device, d and t.
     * Row 2 is enabled, not shown in hide mode and flagged as table header, listing speed, azimuth
     * and altitude.
     */
    private void set_header_param_table()
    {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS " + Constants.TABLE_HEADER_PARAMS + "( _id integer primary key autoincrement, " +
                Constants.HEADER_ROW + " int not null, " +
                Constants.HEADER_ROW_ENABLE + " tinyint not null, " +
                Constants.HEADER_ROW_SHOW_IN_HIDE + " tinyint not null, " +
                Constants.HEADER_TABLE_HEADER + " tinyint not null, " +
                Constants.HEADER_TABLE_VALUES + " text not null);");

        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO " + Constants.TABLE_HEADER_PARAMS + " (" +
                Constants.HEADER_ROW + ", " +
                Constants.HEADER_ROW_ENABLE + ", " +
                Constants.HEADER_ROW_SHOW_IN_HIDE + ", " +
                Constants.HEADER_TABLE_HEADER + ", " +
                Constants.HEADER_TABLE_VALUES + ") VALUES " +
                "(1, 1, 1, 0, '{\"data\":[{\"col\"=\"device\"}, " +
                " {\"col\"=\"d\"}, " +
                "{\"col\"=\"t\"}]}')," +
                "(2, 1, 0, 1, '{\"data\":[{\"col\"=\"speed\"}, " +
                " {\"col\"=\"azimuth\"}, " +
                "{\"col\"= \"altitude\"}]}');");
    }
}
