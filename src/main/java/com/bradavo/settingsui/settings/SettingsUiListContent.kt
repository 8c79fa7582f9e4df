/*
 * Builds the settings screen's LazyColumn content. settingsListContent replaces each null callback
 * with an empty lambda, stores a Compose Color as the Long form of its raw value, and wraps
 * everything in a SettingsUiListContent. When a LazyListScope runs that object, invoke adds one
 * item holding a full-size Column that renders SettingsUiItem with the stored flags and callbacks.
 * Every stored value is a read-only val, so changed flags or handlers need a new content object.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

/**
 * Holds the values from settingsListContent and is itself a LazyListScope.() -> Unit, so it can be
 * passed straight to a LazyColumn as its content. primaryColor keeps the raw bits of a Compose
 * Color, taken from Color.value as a Long, and is passed to SettingsUiItem as primaryColorLong
 * without change.
 */
internal class SettingsUiListContent(
    private val onMyAccountClick: () -> Unit,
    private val dirty: Int,
    private val onPasscodeClick: () -> Unit,
    private val isPassCodeAdded: Boolean,
    private val isPassCodeEnabled: Boolean,
    private val onPasscodeStatusChanged: (Boolean) -> Unit,
    private val dirty2: Int,
    private val isBiometricEnabled: Boolean,
    private val onBiometricStatusChanged: (Boolean) -> Unit,
    private val onLanguageClick: () -> Unit,
    private val isBradavoDevice: Boolean,
    private val onAlertClick: () -> Unit,
    private val isAlexaVisible: Boolean,
    private val onAlexaClick: () -> Unit,
    private val dirty1: Int,
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val isAllEmptyForContactSupport: Boolean,
    private val onSupportClick: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val primaryColor: Long,
    private val logoutOnClick: () -> Unit,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {


    /**
     * Adds rows to the scope it receives. Each call adds another item, so invoking it twice on the
     * same scope would render the settings block twice.
     */
    override fun invoke(lazyColumn:LazyListScope) {
        // The whole settings list is one lazy item rather than one item per row, so the rows are
        // composed together as a single unit.
        lazyColumn.item {
            // fillParentMaxSize works only inside a LazyItemScope, which item provides. It sizes
            // the Column to the LazyColumn's viewport.
            Column(Modifier.fillParentMaxSize()) {
                // Note the name mapping: isBradavoDevice drives showAlexaSettings, isAlexaVisible
                // drives isAppLinkedWithAlexa, and onAlertClick is what the Alexa settings entry
                // runs.
                SettingsUiItem(
                    onMyAccountClick = onMyAccountClick,
                    onPasscodeClick = onPasscodeClick,
                    passCodeAdded = isPassCodeAdded,
                    passCodeEnabled = isPassCodeEnabled,
                    onPasscodeStatusChanged = onPasscodeStatusChanged,
                    isBiometricEnabled = isBiometricEnabled,
                    onBiometricStatusChanged = onBiometricStatusChanged,
                    onLanguageClick = onLanguageClick,
                    showAlexaSettings = isBradavoDevice,
                    onAlexaSettingsClick = {onAlertClick()},
                    isAppLinkedWithAlexa = isAlexaVisible,
                    onAlexaClick = {onAlexaClick()},
                    onTermsClick = onTermsClick,
                    onPrivacyClick = onPrivacyClick,
                    isAllEmptyForContactSupport = isAllEmptyForContactSupport,
                    onSupportClick = onSupportClick,
                    onAboutApp = onAboutClick,
                    primaryColorLong = primaryColor,
                    logoutOnClick = logoutOnClick
                )
            }
        }
    }
}

/**
 * The settings list of SettingsUi as LazyColumn content; unset (null) callbacks do nothing.
 */
internal fun settingsListContent(
    onMyAccountClick: (() -> Unit)?,
    onPasscodeClick: (() -> Unit)?,
    isPassCodeAdded: Boolean,
    isPassCodeEnabled: Boolean,
    onPasscodeStatusChanged: ((Boolean) -> Unit)?,
    isBiometricEnabled: Boolean,
    onBiometricStatusChanged: ((Boolean) -> Unit)?,
    onLanguageClick: (() -> Unit)?,
    isBradavoDevice: Boolean,
    onAlertClick: (() -> Unit)?,
    isAlexaVisible: Boolean,
    onAlexaClick: (() -> Unit)?,
    onTermsClick: (() -> Unit)?,
    onPrivacyClick: (() -> Unit)?,
    isAllEmptyForContactSupport: Boolean,
    onSupportClick: (() -> Unit)?,
    onAboutClick: (() -> Unit)?,
    primaryColor: Color,
    logoutOnClick: () -> Unit,
): LazyListScope.() -> Unit = SettingsUiListContent(
    onMyAccountClick ?: {}, 0, onPasscodeClick ?: {}, isPassCodeAdded, isPassCodeEnabled,
    onPasscodeStatusChanged ?: {}, 0, isBiometricEnabled, onBiometricStatusChanged ?: {},
    onLanguageClick ?: {}, isBradavoDevice, onAlertClick ?: {}, isAlexaVisible, onAlexaClick ?: {}, 0,
    onTermsClick ?: {}, onPrivacyClick ?: {}, isAllEmptyForContactSupport, onSupportClick ?: {},
    onAboutClick ?: {}, primaryColor.value.toLong(), logoutOnClick
)
