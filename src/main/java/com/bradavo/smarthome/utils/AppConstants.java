/*
 * Holds host names for each environment, the keys used for stored preferences and intent extras,
 * and process-wide flags. Most key fields are non-final static Strings, so any code can reassign
 * them and every reader then sees the new value. USER_SELECTED_BASE_URL is copied from the dev
 * host when the class loads.
 */
package com.bradavo.smarthome.utils;

/**
 * Preference keys, intent extras and server settings.
 */

public class AppConstants {


    //dev
    public static final String DEV_BASE_URL = "dev.rgw.homecloud.example";
    /**
     * These are bare host names with no scheme; PATH supplies the path part.
     */
    public static final String DEV_ELITE_BASE_URL = "dev.web.homeportal.example";
    public static final String DEV_FUNC_BASE_URL = "devfunc-rgw.homecloud.example";

    //stage
    public static final String STAGE_BASE_URL = "stage.rgw.homecloud.example";

    //prod
    public static final String PRODUCT_BASE_URL = "rgw.homecloud.example";
    public static final String PRODUCT_BASE_URL_CA = "rgw.ca.homecloud.example";


    /**
     * These non-final flags start true and are shared process-wide, so any assignment changes them
     * for every reader.
     */
    public static boolean VIRUS_MESSAGE = true;
    public static boolean FEATURES_CHECK = true;
    public static boolean ROUTER_MAP_CHECK = true;
    public static boolean ROUTER_MODEL_CHECK = true;

    /**
     * Preference key that MyService sets to true when the app's task is removed.
     */
    public static String ISCLOSED ="ISCLOSED";

    public static String SP_ID ="SP_ID";

    /**
     * MyFirebaseMessagingService puts the payload's profileId into the tap intent under this extra
     * key; LANDING_PAGE carries the chosen class name.
     */
    public static String NOTIF_PROFILE_ID ="NOTIF_PROFILE_ID";
    public static String PROFILE_ID ="PROFILE_ID";
    public static String DEVICE_ID ="DEVICE_ID";

    public static String LANDING_PAGE = "LANDING_PAGE";
    public static String PASS_CODE_ENABLE_STATUS = "PASS_CODE_ENABLE_STATUS";
    public static String NOTIFICATION = "NOTIFICATION";

    public static final String APP_ICON = "APP_ICON";
    public static final String APP_LOGO = "APP_LOGO";
    public static final String APP_NAME = "APP_NAME";

    public static final String APP_PRIMARY_COLOR = "APP_PRIMARY_COLOR";

    public static String LOGIN_STATUS = "LOGIN_STATUS";
    public static String USER_ID = "USER_ID";
    public static String USER_PASSWORD = "USER_PASSWORD";
    public static String USER_REFERRER = "USER_REFERRER";
    public static String USER_EMAIL = "USER_EMAIL";
    public static String AUTHORIZATION = "AUTHORIZATION";
    /**
     * The stored key is "LOCATION_COMMAND_IQ", not the field name, so readers must use the
     * constant.
     */
    public static String SERVER_LOCATION = "LOCATION_COMMAND_IQ";
    public static final String PREFERENCES_MIGRATED = "PREFERENCES_MIGRATED";
    /**
     * Initialised to DEV_BASE_URL; changing DEV_BASE_URL later does not update this copy.
     */
    public static String USER_SELECTED_BASE_URL = DEV_BASE_URL;
    public static String PATH = "/map/v1/mobile/";
    /**
     * Package-private, so only code in the utils package can read it.
     */
    static String BEARER = "Bearer";
}
