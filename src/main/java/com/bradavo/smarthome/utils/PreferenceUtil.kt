/*
 * Reads and writes string, int and boolean values through the persistent store held by the
 * application object, and uses stored strings to pick the server base URL and its matching
 * environment. Every read and write goes through storeValueToPreference or getValueFromPreference.
 * These cast the application context to IBradavoApplication and wrap each suspend call in
 * runBlocking, so callers wait for the store on whatever thread they run. getBaseURL and
 * getApigeeBaseURL check in the same order: a stored location, then the build_type string
 * resource, then a stored user-selected URL. getApigeeURL turns that stored URL back into an
 * EnvironmentsModel.
 */
package com.bradavo.smarthome.utils

import android.content.Context
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.smarthome.R
import com.bradavo.smarthome.environments.EnvironmentsModel
import kotlinx.coroutines.runBlocking

object PreferenceUtil {

    /**
     * Type codes that tell the two private helpers which persist call to make; any other code
     * makes the helpers do nothing and, for reads, return null.
     */
    private const val STRING_PREFERENCE = 1
    private const val INT_PREFERENCE = 2
    private const val BOOLEAN_PREFERENCE = 3

    /**
     * Writes value under key with the persist call chosen by preference. The value is cast to the
     * type matching the code, so passing an Int with STRING_PREFERENCE throws a
     * ClassCastException. A null context skips the write without error, and the application
     * context must implement IBradavoApplication or the cast fails.
     */
    private fun storeValueToPreference(
        context: Context?,
        preference: Int,
        key: String,
        value: Any
    ) {
        if (context != null) {
            if (preference == STRING_PREFERENCE) {
                // runBlocking makes the write synchronous: the method returns only after
                // putStringPersist completes, and a main-thread caller is blocked for that time.
                runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.putStringPersist(key, value as String)
                }
            }
            if (preference == INT_PREFERENCE) {
                runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.putIntPersist(key, value as Int)
                }
            }
            if (preference == BOOLEAN_PREFERENCE) {
                runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.putBoolPersist(key, value as Boolean)
                }
            }
        }
    }

    /**
     * Reads key with the persist getter chosen by preference and returns it untyped, so the public
     * callers cast it. Returns null for a null context or an unknown code; otherwise returns
     * whatever the getter yields.
     */
    private fun getValueFromPreference(
        context: Context?,
        preference: Int,
        key: String
    ): Any? {
        if (context != null) {
            if (preference == STRING_PREFERENCE) {
                return runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.getStringPersist(key)
                }
            }
            if (preference == INT_PREFERENCE) {
                return runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.getIntPersist(key)
                }
            }
            if (preference == BOOLEAN_PREFERENCE) {
                return runBlocking {
                    (context.applicationContext as IBradavoApplication).persistentData.getBoolPersist(key)
                }
            }
        }
        return null
    }

    /*
    * this function is used for getting the baseURL based on buildType and Location
    * if Location value has data and is not USA then the Canada base url is used
    * if Location value has data and it is USA then based on buildType of URL should be provided
    * otherwise a user selected base URL is used if stored, else the default for the build type
    * i.e., prod,stage,dev,devfunc */
    @JvmStatic
    fun getBaseURL(context: Context): String {
        var appConstantsStr = ""
        // A stored location that is non-empty and not USA, compared ignoring case, wins over the
        // build type. For example, "Canada" selects the Canadian gateway, while "usa" or an empty
        // value falls through to the build type checks.
        if (getStringValue(context, "LOCATION_COMMAND_IQ") != null && getStringValue(context, "LOCATION_COMMAND_IQ").isNotEmpty() && !getStringValue(context, "LOCATION_COMMAND_IQ").equals("USA", true)) {
        appConstantsStr = "https://ca.gateway.example${AppConstants.PATH}"
        } else if (context.getString(R.string.build_type).equals("Stage", true)) {
            // The user-selected URL is looked up under a key built from USER_SELECTED_BASE_URL and
            // PATH. An empty stored value means none was chosen, so the stage default is used.
            // Each build type branch below repeats this lookup.
            appConstantsStr =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    "https://stage.gateway.example${AppConstants.PATH}"
                } else {
                    // The store is read a second time here, as a separate blocking call, to return
                    // the non-empty value.
                    getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    )
                }

        } else if (context.getString(R.string.build_type).equals("Devfunc", true)) {
            appConstantsStr =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    "https://devfunc.gateway.example${AppConstants.PATH}"
                } else {
                    getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    )
                }

        } else if (context.getString(R.string.build_type).equals("Dev", true)) {
            appConstantsStr =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    "https://dev.gateway.example${AppConstants.PATH}"
                } else {
                    getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    )
                }

        } else {
            // Any build_type that does not match Stage, Devfunc or Dev, ignoring case, takes the
            // production default, so a new build type string lands here.
            appConstantsStr =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    "https://gateway.example${AppConstants.PATH}"
                } else {
                    getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    )
                }
        }
        return appConstantsStr
    }

    /*
    * this function is used for getting the Apigee environment based on buildType and Location
    * if Location value has data and is not USA then the Canada environment is used
    * if Location value has data and it is USA then based on buildType the environment should be provided
    * otherwise the environment matching a user selected base URL is used if stored, else the default
    * for the build type i.e., prod,stage,dev,devfunc */
    @JvmStatic
    fun getApigeeBaseURL(context: Context): EnvironmentsModel {
        var baseUrl = EnvironmentsModel.PROD
        // This is the same location test as in getBaseURL, so the two methods agree on Canada:
        // PROD_CA here pairs with the Canadian gateway URL there.
        if (getStringValue(context, "LOCATION_COMMAND_IQ") != null && getStringValue(context, "LOCATION_COMMAND_IQ").isNotEmpty() && !getStringValue(context, "LOCATION_COMMAND_IQ").equals("USA", true)) {
            baseUrl = EnvironmentsModel.PROD_CA
        } else if (context.getString(R.string.build_type).equals("Stage", true)) {
            baseUrl =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    EnvironmentsModel.STAGE
                } else {
                    // A stored selection is mapped back to an environment by comparing it with the
                    // known gateway URLs, which keeps the returned environment in line with the
                    // URL getBaseURL returns.
                    getApigeeURL(
                        getStringValue(
                            context,
                            "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                        )
                    )
                }

        } else if (context.getString(R.string.build_type).equals("Devfunc", true)) {
            baseUrl =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    EnvironmentsModel.DEV_FUNC
                } else {
                    getApigeeURL(
                        getStringValue(
                            context,
                            "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                        )
                    )
                }

        } else if (context.getString(R.string.build_type).equals("Dev", true)) {
            baseUrl =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    EnvironmentsModel.DEV
                } else {
                    getApigeeURL(
                        getStringValue(
                            context,
                            "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                        )
                    )
                }

        } else {
            // Even in a production build, a stored stage, dev or devfunc URL yields that
            // environment, because getApigeeURL does not look at the build type.
            baseUrl =
                if (getStringValue(
                        context,
                        "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                    ).isEmpty()
                ) {
                    EnvironmentsModel.PROD
                } else {
                    getApigeeURL(
                        getStringValue(
                            context,
                            "https://${AppConstants.USER_SELECTED_BASE_URL}${AppConstants.PATH}"
                        )
                    )
                }
        }
        return baseUrl
    }

    private fun getApigeeURL(url: String): EnvironmentsModel {
        var baseUrl = EnvironmentsModel.PROD
        baseUrl = if (url.equals("https://devfunc.gateway.example${AppConstants.PATH}", true)) {
            EnvironmentsModel.DEV_FUNC
        } else if (url.equals("https://dev.gateway.example${AppConstants.PATH}", true)) {
            EnvironmentsModel.DEV
        } else if (url.equals("https://stage.gateway.example${AppConstants.PATH}", true)) {
            EnvironmentsModel.STAGE
        } else {
            EnvironmentsModel.PROD
        }
        return baseUrl
    }

    /**
     * Stores keyBool under the key appConstantsStr. The null check repeats the one in
     * storeValueToPreference, so a null context does nothing.
     */
    @JvmStatic
    fun storeBoolPreferenceValue(
        context: Context?,
        appConstantsStr: String,
        keyBool: Boolean
    ) {
        if (context != null) {
            storeValueToPreference(
                context,
                BOOLEAN_PREFERENCE,
                appConstantsStr,
                keyBool
            )
        }
    }

    /**
     * Reads the boolean under appConstantsStr. The cast needs a non-null context and a non-null
     * result from the getter; if either is null, the call ends in a cast exception rather than
     * returning false.
     */
    @JvmStatic
    fun getBoolPreferenceValue(
        context: Context?,
        appConstantsStr: String
    ): Boolean {
        return getValueFromPreference(context, BOOLEAN_PREFERENCE, appConstantsStr) as Boolean
    }

    /**
     * Mind the argument order: appConstantsVal is the storage key, and key is the string stored
     * under it.
     */
    @JvmStatic
    fun storeStringValue(context: Context?, appConstantsVal: String, key: String) {
        if (context != null) {
            storeValueToPreference(context, STRING_PREFERENCE, appConstantsVal, key)
        }
    }

    /**
     * Reads the string under key. Like getBoolPreferenceValue, it needs a non-null context and a
     * non-null stored value, because the cast to String rejects null. getBaseURL relies on getting
     * back a String that it can test with isEmpty.
     */
    @JvmStatic
    fun getStringValue(context: Context?, key: String): String {
        return getValueFromPreference(context, STRING_PREFERENCE, key) as String
    }
}
