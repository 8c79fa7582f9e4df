/*
 * Renders the settings screen rows as one composable. SettingsUiItem takes the screen's flags and
 * callbacks, converts the primary colour from a Long and builds a SettingsUiItemContent, whose
 * invoke() emits the rows in a fixed top-to-bottom order. The content class only holds the values
 * it was built with and keeps no state, because SettingsUiItem makes a new instance on every call.
 * Boolean flags decide which optional rows appear, and the list ends with a logout button between
 * two 20dp spacers.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.settings.PasscodeSwitchLayout
import com.bradavo.uitoolkit.compose.basic.settings.SettingScreenLayouts

/**
 * SettingsUiItem passes its arguments by position, and many neighbouring parameters share a type.
 * Swapping two here would still compile but would wire a flag or callback to the wrong row, so
 * this order must stay in step with that call.
 */
class SettingsUiItemContent(
    private val onMyAccountClick: () -> Unit,
    private val onPasscodeClick: () -> Unit,
    private val isPassCodeAdded: Boolean,
    private val isPassCodeEnabled: Boolean,
    private val onPasscodeStatusChanged: (Boolean) -> Unit,
    private val isBiometricEnabled: Boolean,
    private val onBiometricStatusChanged: (Boolean) -> Unit,
    private val onLanguageClick: () -> Unit,
    private val isBradavoDevice: Boolean,
    private val onAlertClick: () -> Unit,
    private val isAlexaVisible: Boolean,
    private val onAlexaClick: () -> Unit,
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val isAllEmptyForContactSupport: Boolean,
    private val onSupportClick: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val primaryColor: Color,
    private val logoutOnClick: () -> Unit
) {

    /**
     * This is not an operator function, so callers must name invoke(). It emits its rows with no
     * container of its own, so the caller's parent layout decides how they stack.
     */
    @Composable
    fun invoke() {
        SettingScreenLayouts(
            title = stringResource(R.string.account_and_admins),
            subTitle = stringResource(R.string.user_email_lay),
            onClick = onMyAccountClick
        )
        SettingScreenLayouts(
            title = stringResource(R.string.app_pass_code),
            subTitle = stringResource(R.string.set_passcode_lay),
            onClick = onPasscodeClick
        )
        // The passcode toggle is given isPassCodeEnabled and onPasscodeStatusChanged. An empty
        // lambda fills the other callback slot, so only that status callback reacts to it here.
        if (isPassCodeAdded) {
            PasscodeSwitchLayout(
                stringResource(R.string.pin_pass_code),
                "",
                false,
                stringResource(R.string.enable_pass_code_switch_compat),
                isPassCodeEnabled,
                {},
                onPasscodeStatusChanged
            )
        }
        // Biometric login is only offered once a passcode has been set
        if (isPassCodeAdded) {
            // This row uses the same switch layout, fed isBiometricEnabled and
            // onBiometricStatusChanged. The passcode and biometric rows sit under separate blocks
            // with the same condition, so they always appear or vanish together.
            PasscodeSwitchLayout(
                stringResource(R.string.bio_login),
                stringResource(R.string.finger_reco),
                true,
                stringResource(R.string.enable_touch_id_switch_compat),
                isBiometricEnabled,
                {},
                onBiometricStatusChanged
            )
        }
        SettingScreenLayouts(
            title = stringResource(R.string.language),
            subTitle = stringResource(R.string.language_lay),
            onClick = onLanguageClick
        )
        // The alerts row is only shown when isBradavoDevice is true.
        if (isBradavoDevice) {
            SettingScreenLayouts(
                title = stringResource(R.string.alerts),
                subTitle = stringResource(R.string.alerts_lay),
                onClick = onAlertClick
            )
        }
        // SettingsUiItem fills this flag from isAppLinkedWithAlexa, so this row shows or hides
        // independently of the alerts row above.
        if (isAlexaVisible) {
            SettingScreenLayouts(
                title = stringResource(R.string.things_to_try),
                subTitle = stringResource(R.string.things_to_try_lay),
                onClick = onAlexaClick
            )
        }
        SettingScreenLayouts(
            title = stringResource(R.string.terms_conditions),
            subTitle = stringResource(R.string.terms_con_lay),
            onClick = onTermsClick
        )
        SettingScreenLayouts(
            title = stringResource(R.string.privacy_policy),
            subTitle = stringResource(R.string.pp_lay),
            onClick = onPrivacyClick
        )
        // The flag is inverted here: the support row is hidden when isAllEmptyForContactSupport is
        // true and shown when it is false.
        if (!isAllEmptyForContactSupport) {
            SettingScreenLayouts(
                title = stringResource(R.string.contact_support),
                subTitle = stringResource(R.string.contact_lay),
                onClick = onSupportClick
            )
        }
        SettingScreenLayouts(
            title = stringResource(R.string.about),
            subTitle = stringResource(R.string.about_lay),
            onClick = onAboutClick
        )
        // A 20dp gap separates the last row from the logout box. The box is full width and 43dp
        // tall, with 18dp start and 20dp end padding, and holds the button at its top-start
        // corner.
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .padding(
                    start = 18.dp, end = 20.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The test id comes from R.string.logout, while the visible label uses
            // R.string.settings_logout_btn. A tap goes straight to logoutOnClick, with no
            // confirmation step in this code.
            PopUpSubmitBtn(
                primaryColor = primaryColor,
                saveBtnTestId = stringResource(id = R.string.logout),
                label = stringResource(id = R.string.settings_logout_btn),
                onClick = logoutOnClick
            )
        }
        // The trailing 20dp spacer leaves room below the logout button at the end of the list.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * One settings-list entry: the rows of [SettingsUiItemContent], with the parameter names
 * SettingsUiListContent passes (showAlexaSettings shows the alerts row, isAppLinkedWithAlexa the
 * Alexa "things to try" row).
 */
@Composable
fun SettingsUiItem(
    onMyAccountClick: () -> Unit,
    onPasscodeClick: () -> Unit,
    passCodeAdded: Boolean,
    passCodeEnabled: Boolean,
    onPasscodeStatusChanged: (Boolean) -> Unit,
    isBiometricEnabled: Boolean,
    onBiometricStatusChanged: (Boolean) -> Unit,
    onLanguageClick: () -> Unit,
    showAlexaSettings: Boolean,
    onAlexaSettingsClick: () -> Unit,
    isAppLinkedWithAlexa: Boolean,
    onAlexaClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    isAllEmptyForContactSupport: Boolean,
    onSupportClick: () -> Unit,
    onAboutApp: () -> Unit,
    primaryColorLong: Long,
    logoutOnClick: () -> Unit
) {
    // showAlexaSettings and onAlexaSettingsClick land in the isBradavoDevice and onAlertClick
    // slots by position. toULong keeps the Long's 64 bits unchanged, and Color(ULong) takes them
    // as its packed colour value. invoke() runs at once, so the instance lasts only for this
    // composition.
    SettingsUiItemContent(
        onMyAccountClick, onPasscodeClick, passCodeAdded, passCodeEnabled, onPasscodeStatusChanged,
        isBiometricEnabled, onBiometricStatusChanged, onLanguageClick, showAlexaSettings,
        onAlexaSettingsClick, isAppLinkedWithAlexa, onAlexaClick, onTermsClick, onPrivacyClick,
        isAllEmptyForContactSupport, onSupportClick, onAboutApp, Color(primaryColorLong.toULong()),
        logoutOnClick
    ).invoke()
}
