/*
 * Holds constants used across the app: preference keys and their stored codes, request codes, and
 * the database name with its table and column names. App_Application uses these names to build SQL
 * and to write defaults and migrations. Map-type and layer numbers are stored as preference
 * values, so changing a number changes how saved settings are read.
 */
package com.app.rtt.viewer;

/**
 * Shared keys and codes. The String values are preference keys and database table and column
 * names. Changing one leaves values stored under the old name unread.
 */
public interface Constants
{
    boolean is_hosting = false;
    /**
     * Version names ordered newest first; the first entry equals VERSION_NAME in BuildConfig.
     */
    String[] versions = new String[]{"2.3","2.2","2.1","2.0","1.9.9","1.9.8","1.9.7","1.9.6","1.9.5","1.9.4","1.9.3","1.9.2","1.9.1","1.9","1.8","1.7","1.6","1.5","1.4","1.3","1.2","1.1.2","1.1.1","1.1"};


    /**
     Maps properties
     */
    String CHECKED_ITEMS= "checked_items";
    /**
     * Holds MAP_ONLINE or MAP_MAPSFORGE; App_Application writes MAP_ONLINE as the default.
     */
    String  MAP_TYPE = "map_type";
    String TARIF_TYPE = "tarif_type";
    /**
     * Holds one of the online layer numbers below; the default written is MAPNIK.
     */
    String MAP_PARAM = "map_param";
    String HDPI_MAP= "pref_hdpi_map";
    String OFFLINE_CACHE = "pref_offline_map";
    int NEXT_CODE = 0;
    int PREVIOUS_CODE = 1;
    int MAP_ONLINE = 1;
    int MAP_MAPSFORGE = 2;

    /** map online*/
    int MAPNIK = 1;
    int OpenStreetMap_DE = 2;
    int OpenStreetMap_HOT = 3;
    int OpenStreetMap_FR = 4;
    int OpenTopoMap = 5;
    int CyclOSM = 6;
    int Hydda_FULL = 7;
    int Stamen_Terrain = 8;
    int CartoDB_Voyager = 9;

    /**
     * No constant in this list takes the value 10.
     */
    int BING_MAPNIK = 11;

    //Settings name
    String DEVICES_LIST = "pref_devices_list";
    String LOG_MODE = "pref_log_mode";
    String ACCOUNT_INFO = "account_info";
    String HIDE_BOTTOM_PANEL = "pref_hide_bottom_panel";
    String AUTO_UPDATE_POSITION = "pref_auto_update_position";
    String HIDE_TIME= "pref_hide_time";
    String CURRENT_DEVICE= "pref_current_devices";
    String CURRENT_MULTIPLE_DEVICE= "pref_current_multiple_device";
    String TRACKER_TEXT_COLOR= "tracker_text_color";
    String TRACKER_TEXT_SIZE = "tracker_text_size";
    String SCREEN_ON = "pref_screen_on";
    /**
     * After the label migration this holds "0", "1" or "2" as a string, not an int.
     */
    String BLOCK_SCREEN_TYPE = "pref_block_screen";
    String PATH_COLOR = "path_color";
    String PATH_WIDTH = "path_width";
    String ROTATE_MAP = "rotate_map";

    String TRACK_COLOR = "track_color";
    String TRACK_WIDTH= "track_width";

    /**
     * These three folder keys are filled with default paths at startup when empty, and replaced on
     * Android 11+ when they are not writable.
     */
    String MAP_FOLDER= "pref_map_folder";
    String APP_FOLDER= "pref_app_folder";
    String MAP_MAPSFORGE_FOLDER= "pref_mapsforge_folder";

    String UPDATE_NOTIFICATION = "pref_update_notification";
    String UPDATE_LOCATION ="update_location";
    String RETURN_TIME ="pref_return_time";
    String RETURN_TRACK ="pref_return_track";
    String COUNTRY_LIST ="country_request_list";
    /**
     * Stores "0" to "5" as a string; an unrecognised old label migrates to "5".
     */
    String SIGNALLING_ALERT_TYPE = "pref_signalling_alert_type";
    String DEVICE_POSITION = "pref_device_position";
    String MULTIPLE_DEVICES_POSITION = "multiple_device_position";


    /**
     * Column names of TABLE_HEADER_PARAMS; HEADER_TABLE_VALUES holds text listing parameter codes.
     */
    String HEADER_ROW = "header_row";
    String HEADER_ROW_SHOW_IN_HIDE = "header_row_show_in_hide";
    String HEADER_ROW_ENABLE = "header_row_enable";
    String HEADER_TABLE_HEADER = "header_table_header";
    String HEADER_TABLE_VALUES = "header_table_values";

    /**
     * Written by reset_update, which sets it to true after a version change.
     */
    String SHOW_UPDATE_CHANGES = "show_update_changes";

    /**
     Track parameters
     */
    String TRACK_DATE = "track_date";
    String TRACK_BBOX = "track_bbox";
    String TRACK_LBS = "track_lbs";
    String TRACK_FILTR = "track_filtr";
    String TRACK_TIME_FROM = "track_time_from";
    String TRACK_TIME_TO = "track_time_to";
    String SELECT_LIMIT = "select_limit";

    int VIEWER = 1;
    int SIGNALLING = 0;
    /**
     * Request codes kept distinct from one another.
     */
    int CALENDAR_BACK_CODE = 10005;
    int LOGIN_BACK_CODE = 10004;
    int BACK_SETTINGS = 10001;
    int PARAMSLIST_BACK_CODE = 10006;

    int ITEM_STAT_OBJECT=2;
    int ITEM_DEVICE=1;


    // типы данных станции наблюдения для одного устройства
    int TYPE_ONE=0;
    // типы данных станции наблюдения для группы устройств
    int TYPE_MULTIPLE=1;

    /**
     * Passed to SQL_DataBaseManager.initialize together with the table definitions.
     */
    String DBNAME = "md_db";

    String TABLE_STAT_OBJECTS = "table_stat_objects";
    String TABLE_PARAMS_WEB = "table_params_web";
    String TABLE_DEV_PARAMS = "table_dev_params";
    String TABLE_HEADER_PARAMS = "table_header_params";


    /**
     * Column names of TABLE_STAT_OBJECTS.
     */
    String STAT_NAME = "stat_name";
    String STAT_LAT = "stat_lat";
    String STAT_LON = "stat_lon";
    String STAT_ID = "stat_id";
    String STAT_TYPE = "stat_type";
    String STAT_CODE = "stat_code";
    String STAT_PIC = "stat_pic";
    /**
     * WEB_PARAM_CODE and PARAM_CODE hold the same short codes, such as lat or speed, seeded into
     * both tables.
     */
    String WEB_PARAM_CODE = "web_param_code";
    String WEB_PARAM_NAME = "web_param_name";
    String PARAM_CODE = "param_code";
    String PARAM_DEV = "param_dev";
    String WEB_PARAM_DATE = "web_param_date";
    String STATOBJS_SHOW_HIDE = "statobjs_show_hide";


    /**
     * Three distinct login states numbered from 1.
     */
    int LOGIN_APPROVED = 1;
    int LOGIN_NOT_APPROVED = 2;
    int LOGIN_NEED_TO_BE_APPROVED =3;
}
