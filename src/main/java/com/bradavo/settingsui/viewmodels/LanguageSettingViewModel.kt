/*
 * Maps a language code from the server to an Android language and a locale tag, saves that tag on
 * the server, then applies the language to the app. setLocale runs in viewModelScope. It picks the
 * pair, emits Loading and then the repository's BaseResponse on setLocaleResult, and persists the
 * tag under "LANGUAGE_COMMAND_IQ" only on success. If no tag is stored yet, the device's system
 * language decides the fallback.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.model.LocaleRequestModel
import com.bradavo.auth.repo.AuthRepository
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.storage.LocaleHelper
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LanguageSettingViewModel(private val application: Application) :
    BaseViewModel(application) {
    private val authRepository: AuthRepository = AuthLib.authRepository

    private val _setLocaleResult =
        MutableStateFlow<BaseResponse<HttpResponse?>>(BaseResponse.Initial())
    val setLocaleResult = _setLocaleResult.asStateFlow()
    /**
     * These are defaults. setLocale overwrites them only in the system-language fallback, because
     * its destructured locals shadow these names.
     */
    var language = "en"
    var languageWithCountryCode = "en_US"

    fun setLocale(currentApiLanguage: String) {

        //RETURN MAP IS A PAIR OF LANGUAGE CODE AND LANGUAGE CODE WITH COUNTRY CODE
        //THE LANGUAGE CODE IS USED TO INTERNAL USE IN ANDROID WHERE THIS LANGUAGE WITHCOUNTRY CODE
        //IS USED TO SAVE IN LOCAL PERSIST DATA AND IN API CALL

        viewModelScope.launch {
            // The comparison ignores case: "ES_us" lowercases to "es_us", matches
            // "es_US".lowercase() and yields ("es", "es_US"). Any other code goes to the else
            // branch.
            val (language, languageWithCountryCode) = when (currentApiLanguage.lowercase()) {
                "fr_CA".lowercase() -> {
                    Pair("fr", "fr_CA")
                }

                "es_US".lowercase() -> {
                    Pair("es", "es_US")
                }

                "de_DE".lowercase() -> {
                    Pair("de", "de_DE")
                }

                "en_US".lowercase() -> {
                    Pair("en", "en_US")
                }

                else -> {
                    // This requires the Application to implement IBradavoApplication. An empty
                    // stored tag leads to the system language; any stored tag gives English here.
                    if (((application as IBradavoApplication).persistentData.getStringPersist(
                            "LANGUAGE_COMMAND_IQ"
                        )).isEmpty()
                    ) {
                        // Only the language part of the system locale counts, so French in any
                        // region maps to "fr_CA". Languages other than fr, es and de map to
                        // English.
                        when (val systemLanguage =
                            Resources.getSystem().configuration.locale.language.lowercase()) {
                            "fr" -> {
                                Pair(systemLanguage, "fr_CA")
                            }

                            "es" -> {
                                Pair(systemLanguage, "es_US")
                            }

                            "de" -> {
                                Pair(systemLanguage, "de_DE")
                            }

                            else -> {
                                Pair("en", "en_US")
                            }
                        }.apply {
                            // This persists the tag before the server call, so later unknown codes
                            // take the English branch instead of reading the system locale again.
                            this@LanguageSettingViewModel.language = first
                            this@LanguageSettingViewModel.languageWithCountryCode = second
                            (((application as IBradavoApplication).persistentData.putStringPersist(
                                "LANGUAGE_COMMAND_IQ",
                                second
                            )))
                        }
                    } else {
                        Pair("en", "en_US")
                    }
                }
            }
            when (languageWithCountryCode) {
                "en_US", "fr_CA", "es_US", "de_DE" -> {
                    _setLocaleResult.value = BaseResponse.Loading()

                    // The token comes from the first value of userDetailFlow, so this suspends
                    // until one exists. Every result kind is emitted, but the tag is persisted
                    // only on Success.
                    _setLocaleResult.value = authRepository.setLocale(
                        token = dataRepository.userDetailFlow.first().token,
                        locale = LocaleRequestModel(languageWithCountryCode)
                    ).let {
                        if (it is BaseResponse.Success) {
                            (((application as IBradavoApplication).persistentData.putStringPersist(
                                "LANGUAGE_COMMAND_IQ", languageWithCountryCode
                            )))
                        }
                        it
                    }

                    // This runs whatever the server returned, so the UI language changes even when
                    // saving the tag failed.
                    LocaleHelper.setLocale(
                        application, language
                    )
                }

                else -> {
                    LocaleHelper.setLocale(application, language)
                }
            }
        }
    }
}
