package com.bradavo.settingsui.viewmodels

import android.app.Application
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

/**
 * Loads the terms and conditions text (HTML) for the current language from the bundled asset
 * (terms.txt, termsfr.txt), as AboutViewModel does for the about text.
 */
class TermsAndConditionViewModel(private val application: Application) : AndroidViewModel(application) {

    var termsText by mutableStateOf("")
    var isBradavoDevice = false

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val txtFileName =
                    if (LocaleHelper.getLanguage(application).equals("fr", true)) "termsfr.txt" else "terms.txt"
                val fileText = application.assets.open(txtFileName).use { it.readBytes() }.toString(Charsets.UTF_8)
                withContext(Dispatchers.Main) {
                    termsText = fileText
                }
            } catch (e: IOException) {
                (application as IBradavoApplication).logger.logD("AssetsTest", e.stackTraceToString())
            }
        }
    }
}
