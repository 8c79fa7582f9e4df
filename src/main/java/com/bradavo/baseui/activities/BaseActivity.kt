/*
 * Base activity that loads the signed-in user's details and branding before the screen is created,
 * and gives subclasses helpers for analytics, saving images, storage permission, error text, input
 * filtering and connectivity. onCreate reads the repository's user detail flow on the main thread
 * and fills the token, client id, device flag, branding fields and runtime token state before
 * super.onCreate runs. The Pendo helpers read the same flow again inside lifecycle coroutines.
 * getAppType reads appName, so pendoSwitchVisitor gives a correct app type only after onCreate has
 * set it. The image, permission, filter and network helpers share no state with the rest, except
 * storagePermissionAsked, which is kept per activity instance.
 */
package com.bradavo.baseui.activities

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bradavo.baseui.R
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.storage.LocaleHelper

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import sdk.pendo.io.Pendo

open class BaseActivity : ComponentActivity() {
    val baseViewModel: BaseViewModel by viewModels()
    var isBradavoDevice: MutableState<Boolean> = mutableStateOf(true)
    var primaryColor = ""
    var appIcon = ""
    var appLogo = ""
    var appName = ""
    var serialNumber: String = "YOUR_SERIAL_NUMBER"
    var orgId = "YOUR_ORG_ID"
    var clientId = "YOUR_CLIENT_ID"
    var accessToken = "YOUR_ACCESS_TOKEN"

    // Java-getter forms subclasses call; the JVM names keep them apart from the property getters.
    @JvmName("isBradavoDeviceOf") fun isBradavoDevice() = isBradavoDevice
    @JvmName("primaryColorOf") fun getPrimaryColor() = primaryColor
    @JvmName("appLogoOf") fun getAppLogo() = appLogo
    @JvmName("appNameOf") fun getAppName() = appName
    @JvmName("serialNumberOf") fun getSerialNumber() = serialNumber
    @JvmName("orgIdOf") fun getOrgId() = orgId
    @JvmName("clientIdOf") fun getClientId() = clientId
    @JvmName("accessTokenOf") fun getAccessToken() = accessToken

    override fun onCreate(savedInstanceState: Bundle?) {
        primaryColor = resources.getString(R.color.primary)
        // Locale.setDefault changes the default locale for the whole process, not just this
        // screen.
        val locale = LocaleHelper.getLocale(this)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        createConfigurationContext(config)

        // runBlocking holds the main thread until every read below finishes, so these fields are
        // filled before super.onCreate and before any subclass code that runs after it. Each
        // first() call collects the flow again and takes its first value.
        runBlocking {
            accessToken = baseViewModel.dataRepository.userDetailFlow.first().accessToken
            clientId =
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_id")
            isBradavoDevice.value = baseViewModel.dataRepository.userDetailFlow.first().isBradavoDevice
            // Serial number and org id are read only when isBradavoDevice is false; otherwise they
            // keep their initial values.
            if (!isBradavoDevice.value) {
                serialNumber = baseViewModel.dataRepository.userDetailFlow.first().serialNumber
                orgId = baseViewModel.dataRepository.userDetailFlow.first().orgId
            }
            // The stored color replaces the resource color only if Color.parseColor accepts it. An
            // empty or malformed value leaves the resource value in place.
            if (isColorValid(baseViewModel.dataRepository.userDetailFlow.first().primaryColor)) {
                primaryColor = baseViewModel.dataRepository.userDetailFlow.first().primaryColor
            }
            appIcon = baseViewModel.dataRepository.userDetailFlow.first().appIcon
            appLogo = baseViewModel.dataRepository.userDetailFlow.first().appLogo
            appName = baseViewModel.dataRepository.userDetailFlow.first().appName
            (application as IBradavoApplication).runtimeState.putStringState(
                "ACCESS_TOKEN",
                baseViewModel.dataRepository.userDetailFlow.first().accessToken
            )
        }
        // super.onCreate is called last, so the fields above are already set when the framework's
        // creation work runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * Launched in lifecycleScope, so it is dropped if the activity is destroyed before the flow
     * yields. The action, when non-null, is tracked as the event name; otherwise eventName is
     * used. Example: ("Login", null) tracks "Login", and ("Login", "Tap") tracks "Tap". Nothing is
     * sent when the build type is "automation", compared without regard to case.
     */
    fun trackEventInPendo(eventName: String?, action: String?) {
        lifecycleScope.launch {

            val userDetail = baseViewModel.dataRepository.userDetailFlow.first()

            val finalEventName = action
            val visitorId = userDetail.id
            val accountId = userDetail.spid

            if (!(application as IBradavoApplication).configuration.getStringConfig(
                    "key.app.build.type"
                ).equals("automation", ignoreCase = true)
            ) {
                try {
                    val metaData: HashMap<String, Any> = HashMap()
                    metaData["visitorId"] = visitorId
                    metaData["accountId"] =
                        if (accountId.isNullOrEmpty()) "NoAccount" else accountId
                    Pendo.track(finalEventName ?: eventName, metaData)
                } catch (e: Exception) {
                    (application as IBradavoApplication).logger.logE("Pendo", e)
                }
            }
        }
    }

    open fun pendoEndSession() {
        Pendo.endSession()
    }

    /**
     * Starts a new Pendo session keyed by the user's id and spid. getAppType reads appName, which
     * onCreate fills, so this gives the intended app type only after onCreate has run.
     */
    open fun pendoSwitchVisitor() {
        lifecycleScope.launch {

            val userDetail = baseViewModel.dataRepository.userDetailFlow.first()
            val languecommandiq =
                (application as IBradavoApplication).persistentData.getStringPersist("LANGUAGE_COMMAND_IQ")

            val metaData: MutableMap<String, String?> = mutableMapOf(
                "language" to languecommandiq,
                "lang" to languecommandiq,
                "country" to "USA",
                "URL" to "stage",
                "app_type" to getAppType(),
                "ciq_type" to "CIQ",
                "internal_domain" to getInternalDomain(userDetail.email)
            )
            Pendo.startSession(userDetail.id, userDetail.spid, metaData, emptyMap())
        }
    }

    /**
     * Returns "CommandIQ" when appName matches it without regard to case. Otherwise it returns
     * "tint <name>" when the application id contains "bradavo" and "whitelabel <name>" when it does
     * not. Example: appName "Acme" with id "com.bradavo.x" gives "tint Acme".
     */
    private fun getAppType(): String {
        return if (appName.equals("CommandIQ", ignoreCase = true)) "CommandIQ"
        else if ((application as IBradavoApplication).configuration.getStringConfig("key.app.application.id")
                .contains("bradavo")
        )
            "tint $appName"
        else "whitelabel $appName"
    }

    private fun getInternalDomain(email: String): String {
        return if (!(email.contains("@bradavo.com"))) "" else email
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed to super unchanged; a non-null one is first wrapped by
        // LocaleHelper.
        super.attachBaseContext(newBase?.let { LocaleHelper.onAttach(it) })
    }

    /**
     * Color.parseColor throws on empty or unknown input, so this returns false for "" and true for
     * "#FF0000".
     */
    private fun isColorValid(color: String): Boolean {
        return try {
            Color.parseColor(color)
            true
        } catch (e: Exception) {
            (application as IBradavoApplication).logger.logD("Exception", "Invalid/Empty color")
            false
        }
    }

    /**
     * On API 28 and below the image goes through the legacy insertImage call, which returns a
     * string URI or null. On newer versions a MediaStore row is created, written, and then
     * published. Null is returned if the insert fails, or if the write or the publish step throws.
     */
    fun getBitmapUri(bitmap: Bitmap): Uri? {
        var bitmapUri: Uri? = null
        if (Build.VERSION.SDK_INT <= 28) {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val path = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                "qr_code",
                null
            )
            bitmapUri = path?.let { Uri.parse(it) }
        } else {
            val contentValues = ContentValues().apply {
                // The timestamp in the name keeps repeated saves from producing the same display
                // name.
                put(MediaStore.Images.Media.DISPLAY_NAME, "qr_code_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MyApp")
                // IS_PENDING 1 keeps the new row hidden from other apps until the JPEG has been
                // fully written.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = applicationContext.contentResolver
            bitmapUri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            try {
                bitmapUri?.let { uri ->
                    resolver.openOutputStream(uri)?.use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            try {
                // Clearing first means only IS_PENDING 0 is sent in the update, which makes the
                // finished image visible.
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                bitmapUri?.let {
                    resolver.update(it, contentValues, null, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return bitmapUri
    }

    /**
     * Passed to requestPermissions; the permission result callback receives this code so the
     * response can be matched to this request.
     */
    val STORAGE_PERMISSION_CODE = 101
    /**
     * Kept only in this instance, so it resets when the activity is recreated and the system
     * dialog may show again.
     */
    private var storagePermissionAsked = false

    /**
     * Returns true when a save can go ahead. Above API 28 no permission is needed. On API 28 and
     * below, the first request on this screen shows the system dialog; after that, if no
     * rationale is to be shown, the user is sent to app settings instead of being asked again.
     */
    fun checkAndRequestPermissions(): Boolean {
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {

                // shouldShowRequestPermissionRationale is also false before the first request. The
                // flag makes sure the first call asks rather than going straight to settings.
                if (storagePermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    // No rationale to show, send the user to the app settings
                    openAppSettings()
                    return false
                }
                storagePermissionAsked = true
                // Returns false right away; the grant arrives later through the permission result
                // callback, so the caller must retry the save after that.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_PERMISSION_CODE
                )
                return false
            }
        }
        return true
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * HTTP 408 maps to the timeout message; every other code, including 0 or any success code,
     * maps to the generic message.
     */
    fun errorHandling(errorType: Int, errorDesc: String): String {
        return if (errorType == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            getString(R.string.request_timeout)
        } else {
            getString(R.string.junk_msg)
        }
    }

    /**
     * Drops characters in the surrogate, non-spacing mark and other-symbol categories, then the
     * four listed currency and bullet signs. Surrogate removal deletes both halves of emoji
     * outside the basic plane. Example: "ab😀€c" becomes "abc".
     */
    fun filterTextSsidPassword(input: String): String {
        val returnString = StringBuilder()
        for (i in input.indices) {
            // Character.getType returns an Int, and the category constants are Bytes, hence the
            // conversion before comparing.
            val type = Character.getType(input[i]).toByte()
            if (type != Character.SURROGATE && type != Character.NON_SPACING_MARK && type != Character.OTHER_SYMBOL) {
                if (!"€£¥•".contains(input[i])) {
                    returnString.append(input[i])
                }
            }
        }
        return returnString.toString()
    }

    /**
     * Uses the same category filter, then also drops the listed punctuation. Example: "my#net:1"
     * becomes "mynet1".
     */
    fun filterTextToExcludeEmojiName(input: String): String {
        val returnString = StringBuilder()
        for (i in input.indices) {
            val type = Character.getType(input[i]).toByte()
            if (type != Character.SURROGATE && type != Character.NON_SPACING_MARK && type != Character.OTHER_SYMBOL) {
                if (!"#&\'_:.<=>%;\"".contains(input[i])) {
                    returnString.append(input[i])
                }
            }
        }
        return returnString.toString()
    }

    /**
     * Applies only the category filter, so "a😀b" becomes "ab" while punctuation such as "#" is
     * kept.
     */
    fun filterTextToExcludeEmoji(input: String): String {
        val returnString = StringBuilder()
        for (i in input.indices) {
            val type = Character.getType(input[i]).toByte()
            if (type != Character.SURROGATE && type != Character.NON_SPACING_MARK && type != Character.OTHER_SYMBOL) {
                returnString.append(input[i])
            }
        }
        return returnString.toString()
    }

    /**
     * Checks only the transport of the active network, not whether the internet is actually
     * reachable. A connected Wi-Fi with no internet access still returns true.
     */
    fun isInternetAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network, or no capabilities for it, the result is false.
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR
                    ) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            // Older releases use the NetworkInfo type instead of capabilities, and also count only
            // Wi-Fi, mobile and Ethernet.
            networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                    networkInfo.type == ConnectivityManager.TYPE_MOBILE ||
                    networkInfo.type == ConnectivityManager.TYPE_ETHERNET)
        }
    }
}
