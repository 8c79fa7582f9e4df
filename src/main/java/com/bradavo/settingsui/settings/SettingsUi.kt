/*
 * Builds the settings screen as one composable: a heading at the top, a footer menu at the bottom,
 * and a scrolling list in between whose rows come from settingsListContent. Every flag and
 * callback comes from the caller and is passed straight down to the heading, the footer or the
 * list, so the screen holds no settings state of its own. In non-release builds the heading also
 * opens an environment action. Two previews render the screen with the footer hidden.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo

/**
 * isAlexaVisible, isAllEmptyForContactSupport, logoutOnClick and onClickEnvironment have no
 * defaults, so every caller must pass them. The other callbacks are nullable and default to empty
 * lambdas.
 */
@Composable
fun SettingsUi(
    primaryColor: Color,
    isBradavoDevice: Boolean = true,
    isPeopleVisible: Boolean = true,
    isPassCodeEnabled: Boolean = false,
    isBiometricEnabled: Boolean = false,
    isPassCodeAdded: Boolean = false,
    onMyAccountClick: (() -> Unit)? = {},
    onPasscodeClick: (() -> Unit)? = {},
    onLanguageClick: (() -> Unit)? = {},
    onAlertClick: (() -> Unit)? = {},
    onAlexaClick: (() -> Unit)? = {},
    onTermsClick: (() -> Unit)? = {},
    onPrivacyClick: (() -> Unit)? = {},
    onSupportClick: (() -> Unit)? = {},
    onAboutClick: (() -> Unit)? = {},
    onFooterClick: ((BottomMenuItems) -> Unit)? = {},
    logoutOnClick: () -> Unit,
    onClickEnvironment: () -> Unit,
    isAlexaVisible: Boolean,
    isAllEmptyForContactSupport : Boolean,
    onPasscodeStatusChanged: ((Boolean) -> Unit)? = {},
    onBiometricStatusChanged: ((Boolean) -> Unit)? = {},

    ) {
    // The footer shows only when people are visible and the device is a Bradavo device. BottomView
    // still receives isBradavoDevice on its own.
    val isFooterVisible = isPeopleVisible && isBradavoDevice
    // The system-bar insets pad the whole Scaffold. The content lambda's padding value is applied
    // inside it, so the list starts below the top bar and ends above the footer rather than
    // sliding under them.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars), topBar = {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // With indication set to null, a tap on the heading area shows no ripple. The
            // remembered interaction source stays the same object across recompositions instead of
            // being rebuilt each time.
            Box(
                modifier = Modifier.clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // The key is read when the tap happens, not when the screen is composed, so a
                    // change to the selected environment since the last recomposition is still
                    // seen.
                    val enevStatus = SessionHandler.selectedEnvironmentKey
                    // Both conditions must hold. In a non-release build whose selected key
                    // contains ENV_SANDBOX, a tap calls onClickEnvironment. In a release build
                    // nothing happens, whatever the key is.
                    if (BuildConfig.BuildType != "release" && enevStatus.contains(ENV_SANDBOX)) {
                        onClickEnvironment.invoke()
                    }
                }) {
                // The heading's own onClick runs the same check as the surrounding Box, so both
                // paths lead to onClickEnvironment under the same conditions.
                HeadingInfo(
                    stringResource(id = R.string.settings),
                    infoButton = "",
                    testId = "",
                    onClick = {
                        val enevStatus = SessionHandler.selectedEnvironmentKey
                        if (BuildConfig.BuildType != "release" && enevStatus.contains(ENV_SANDBOX)) {
                            onClickEnvironment.invoke()
                        }
                    })
                // This spacer sits inside the clickable Box, so it adds 10dp to the tap area below
                // the heading. The spacer that follows sits outside the Box and does not.
                Spacer(modifier = Modifier.height(10.dp))
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }, bottomBar = {

        BottomView(
            isFooterVisible,
            isBradavoDevice,
            BottomMenuItems.SETTINGS,
            primaryColor,
            onFooterClick ?: {}
        )
    }, content = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(color = Color.White)
        ) {
            // settingsListContent returns the LazyListScope block that fills the list. Its
            // arguments are positional except logoutOnClick, so they must follow its parameter
            // order. Swapping two of the Boolean flags, for example, would still compile but show
            // the wrong rows.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = settingsListContent(
                    onMyAccountClick,
                    onPasscodeClick,
                    isPassCodeAdded,
                    isPassCodeEnabled,
                    onPasscodeStatusChanged,
                    isBiometricEnabled,
                    onBiometricStatusChanged,
                    onLanguageClick,
                    isBradavoDevice,
                    onAlertClick,
                    isAlexaVisible,
                    onAlexaClick,
                    onTermsClick,
                    onPrivacyClick,
                    isAllEmptyForContactSupport,
                    onSupportClick,
                    onAboutClick,
                    primaryColor,
                    logoutOnClick = logoutOnClick,
                )
            )
        }
    }, containerColor = Color.White
    )
}

@Preview(showBackground = true)
@Composable
fun SettingsUiPreview() {
    // The second positional argument is isBradavoDevice, so this preview hides the footer. It shows
    // the list with isAllEmptyForContactSupport set to true.
    SettingsUi(
        colorResource(id = R.color.primary),
        false,
        logoutOnClick = {},
        onClickEnvironment = {},
        isAlexaVisible = true,
        isAllEmptyForContactSupport = true
    )
}

/**
 * This preview matches the first one except that isAllEmptyForContactSupport is false here.
 */
@Preview(showBackground = true)
@Composable
fun SettingsUiPreviewTwo() {
    SettingsUi(
        colorResource(id = R.color.primary),
        false,
        logoutOnClick = {},
        onClickEnvironment = {},
        isAlexaVisible = true,
        isAllEmptyForContactSupport = false
    )
}
