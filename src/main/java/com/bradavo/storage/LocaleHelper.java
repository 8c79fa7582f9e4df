/*
 * Applies a language to a Context's resources and stores the user's choice under one key in the
 * default shared preferences. onAttach reads the stored language, falling back to the system or a
 * given default, and applies it without saving it; setLocale saves the language first and then
 * applies it. On API 26 and above, updateResources returns a new configuration context built from
 * the language argument. Below that, updateResourcesLegacy changes the context's own Resources
 * using the stored language. Both paths also set the JVM default Locale, and only en, es, de and
 * fr are kept; any other language becomes English.
 */
package com.bradavo.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {

        // Resources.getSystem reflects the device setting, which the app's own Locale.setDefault
        // calls do not change.
        String defLang = Resources.getSystem().getConfiguration().locale.getLanguage();
        Log.d("fcm","defLang "+defLang);
        String lang = getPersistedData(context, defLang);
        Log.d("fcm","syspreflang "+lang);


        return setLocaleDontPersist(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocaleDontPersist(context, lang);
    }

    /**
     * The fallback is Locale.getDefault(), which earlier calls here may already have replaced.
     */
    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        // Saving first matters for the legacy path, which reads the stored language rather than
        // the argument; apply updates the in-memory preferences at once, so that read sees the new
        // value.
        persist(context, language);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }
    public static Context setLocaleDontPersist(Context context, String language) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    /**
     * Builds a Configuration that holds only the locale; createConfigurationContext overlays it on
     * the context's current configuration and leaves the original context unchanged.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        // The locale is built from the language argument, mapped the same way as getLocale.
        Locale locale = localeFor(language);

        // Changes the default locale for the whole process, not just this context.
        Locale.setDefault(locale);

        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    /**
     * Changes the shared Resources in place and returns the same context. The locale comes from
     * getLocale, so it reflects the stored language, or Locale.getDefault() when none is stored,
     * rather than the language argument.
     */
    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        Locale locale = getLocale(context);

        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    //returns a lang/country pair based on the given language
    private static Locale localeFor(String language) {
        // Example: "fr" becomes fr_CA; "ES" becomes es_US, because Locale lowercases the language;
        // "ja" or null becomes en_US.
        String country = "US";
        if (language != null && language.equalsIgnoreCase("fr")) {
            country = "CA";
        } else if (!(language != null && language.equalsIgnoreCase("es") || language != null && language.equalsIgnoreCase("de"))) {
            language = "en";
        }

        return new Locale(language, country);
    }

    //returns a lang/country pair based on the stored language
    public static Locale getLocale(Context context) {
        // Applies the same mapping as localeFor to the stored language, so both methods must
        // change together to keep the two API paths producing matching locales.
        String country = "US";
        String language = getLanguage(context);
        if (language != null && language.equalsIgnoreCase("fr")) {
            country = "CA";
        } else if (!(language != null && language.equalsIgnoreCase("es") || language != null && language.equalsIgnoreCase("de"))) {
            language = "en";
        }

        return new Locale(language, country);
    }
}
