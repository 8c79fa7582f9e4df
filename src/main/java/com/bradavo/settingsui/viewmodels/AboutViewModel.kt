/*
 * Loads the About content for the current app language on a background dispatcher and publishes it
 * as Compose state. The content is either a web address stored in shared preferences or, when none
 * is stored, the text of a bundled asset. Callers trigger it with loadData. Both fields are
 * written together on the main dispatcher, and the one not used is always cleared. An IOException
 * while reading the asset is only logged, which leaves the previous state in place.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.storage.LocaleHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutViewModel (private val application: Application) : AndroidViewModel(application) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    var termsText by mutableStateOf("")
    var isBradavoDevice = false
    var appVersionVisibility by mutableStateOf(false)
    var appVersionText by mutableStateOf("")
    var webUrl: String? by mutableStateOf(null)

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val language = LocaleHelper.getLanguage(application)?.lowercase()
                // The lowercased language code picks the preference key. A null or unlisted
                // language falls back to APP_ABOUT.
                val settingKey =
                    when (language) {
                        "fr" -> "APP_ABOUT_FR"
                        "de" -> "APP_ABOUT_DE"
                        "es" -> "APP_ABOUT_ES"
                        else -> "APP_ABOUT"
                    }

                val urlString =
                    preferences.getString(settingKey, "") ?: ""

                // A missing key yields the default "", so both an absent and an empty setting take
                // this asset branch.
                if (urlString.isEmpty()) {
                    // No configured URL: fall back to the bundled text asset for the language
                    val txtFileName =
                        when (language) {
                            "fr" -> "aboutfr.txt"
                            "de" -> "aboutde.txt"
                            "es" -> "aboutes.txt"
                            else -> "about.txt"
                        }

                    // Reads the whole asset as UTF-8. A missing asset throws the IOException
                    // handled below.
                    val fileText = application.assets.open(txtFileName).use { it.readBytes() }.toString(Charsets.UTF_8)
                    withContext(Dispatchers.Main) {
                        termsText = fileText
                        this@AboutViewModel.webUrl = null
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        this@AboutViewModel.webUrl = formatWebViewUrl(urlString)
                        termsText = ""
                    }
                }

            } catch (e: IOException) {
                (application as IBradavoApplication).logger.logD("AssetsTest", e.stackTraceToString())
            }

        }
    }

    private fun formatWebViewUrl(url: String): String {
        return if (url.endsWith(".pdf", ignoreCase = true)
            || url.endsWith(".docx", ignoreCase = true)
            || url.endsWith(".doc", ignoreCase = true))
                "http://docs.google.com/gview?embedded=true&url=$url"
            else url
    }
}
