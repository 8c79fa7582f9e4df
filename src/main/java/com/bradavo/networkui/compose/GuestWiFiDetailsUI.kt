/*
 * Renders a detail screen for a secondary Wi-Fi network, such as a guest or custom-band network,
 * from a SecondaryDetailsFormState and a few strings the caller has already resolved. The main
 * composable builds a Scaffold whose header calls back for back and edit, then a scrollable column
 * of labelled rows. Which rows appear depends on formState.type, formState.encryptionType and
 * priorityVisible. getBandText builds the bands row, using the explicit band flags first and
 * falling back to the network type. The caller owns password visibility and flips it through
 * onTogglePasswordVisibility, and a preview renders the screen with a default form state.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.SecondaryDetailsFormState
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_24_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_5_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_CUSTOM_6_G
import com.bradavo.networkui.utils.NetworkConstants.NETWORK_TYPE_GUEST
import com.bradavo.uitoolkit.compose.basic.TextAndStatusText
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkNameView
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkPwdLayout
import java.text.SimpleDateFormat

/**
 * Holds no state of its own: every value comes from its parameters and every action goes out
 * through a callback. Nullable strings are shown as empty text when null, and dateAndTimeFormat is
 * used only for the guest duration row.
 */
@Composable
fun GuestWiFiDetailsUi(
    primaryColor: Color = colorResource(R.color.primary),
    formState: SecondaryDetailsFormState,
    securityType: String? = "",
    priorityVisible: Boolean,
    isPasswordVisible: Boolean,
    ssidName: String? = "",
    netWorkTypeName: String? = "",
    dateAndTimeFormat: SimpleDateFormat ,
    onTogglePasswordVisibility: () -> Unit,
    onShareClick: () -> Unit,
    onEditClick: () -> Unit,
    onBackClick: () -> Unit = {}

) {
    // The Scaffold is inset by the system bars, and the header's home action is bound to
    // onEditClick, so tapping it starts editing rather than going home.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            ShareNetworkHeader(title = stringResource(R.string.people_edit_v4), backImage = stringResource(
                R.string.header_back_img_lay
            ), backText =stringResource( R.string.edit_btn), onBackClick = onBackClick, onHomeClick = onEditClick)
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White)
            ) {
                // The scroll state is remembered across recompositions, so the scroll position
                // survives when new values are passed in.
                Column(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The heading shows the SSID, or empty text when ssidName is null, and is
                    // given an empty test id.
                    HeadingInfo(
                        title = ssidName ?: "",
                        testId = ""
                    )
                    Spacer(modifier = Modifier.height(13.dp))
                    Column (modifier = Modifier.padding(horizontal = 16.dp)){

                        NetworkNameView(networkTitle = stringResource(id = R.string.network_type_add), networkName = netWorkTypeName ?: "", contentDescription = stringResource(id = R.string.network_ssid_edittext))
                        Spacer(modifier = Modifier.height(13.dp))
                        //Password Field
                        if(formState.encryptionType != 0){
                            // The password row is shown only when encryptionType is nonzero. An
                            // encryption type of 0 hides it completely rather than showing an
                            // empty field.
                            SharedNetworkPwdLayout(
                                label = stringResource(id = R.string.wifi_pass), pwd = formState.wifiPassword,
                                testId = stringResource(id = R.string.network_pwd_edittext),
                                eyeIcon = stringResource(id = R.string.network_pwd_icon),
                                passwordVisible = isPasswordVisible,
                                onPasswordVisibilityChange = onTogglePasswordVisibility
                            )
                        }

                        // Bands are derived from the form's flags and type, for example band24 and
                        // band6 set gives "2.4GHz, 6GHz".
                        NetworkNameView(networkTitle = stringResource(id = R.string.bands_add), networkName = getBandText(formState.band24, formState.band5, formState.band6, formState.type), contentDescription = stringResource(id = R.string.bands_value_txt))
                        Spacer(modifier = Modifier.height(13.dp))
                        NetworkNameView(networkTitle = stringResource(id = R.string.encryption_type), networkName =securityType ?: "", contentDescription = stringResource(id = R.string.network_security_type))
                        Spacer(modifier = Modifier.height(13.dp))
                        // Only guest networks get a duration row. When isIndefinite is true it
                        // shows the endless label; otherwise it shows the start and end times on
                        // two lines, both formatted with the caller's date format.
                        if(formState.type==NETWORK_TYPE_GUEST) {
                            NetworkNameView(
                                networkTitle = stringResource(id = R.string.duration),
                                if (formState.isIndefinite) stringResource(id = R.string.endless_v4) else {
                                    dateAndTimeFormat.format(formState.duration.startTime) + "\n" +
                                            dateAndTimeFormat.format(formState.duration.endTime)
                                },
                                contentDescription = stringResource(id = R.string.duration_value_txt)
                            )
                        }
                        // The prioritization row is limited to non-guest types and also needs
                        // priorityVisible. A guest network therefore shows the duration row, and
                        // another type may show this row instead.
                        if(formState.type!=NETWORK_TYPE_GUEST) {
                            if (priorityVisible){
                                TextAndStatusText(
                                    label = stringResource(id = R.string.prioritization_v4),
                                    textValue =if (formState.isSmartQos) stringResource(id = R.string.on) else stringResource(id = R.string.off_small),
                                    testId = stringResource(id = R.string.prior_value_txt_view)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(13.dp))
                            // The isolation row has no condition and appears for every network
                            // type.
                            TextAndStatusText(
                                label = stringResource(id = R.string.isolation_v4),
                                textValue =if (formState.isIsolated) stringResource(id = R.string.on) else stringResource(id = R.string.off_small),
                                testId = stringResource(id = R.string.isolation_value_txt_view)
                            )

                        Spacer(modifier = Modifier.height(52.dp))
                        // Arguments are passed by position, with the primary color first, followed
                        // by the two strings and the share callback.
                        ShareNetworkButton(primaryColor, stringResource(id = R.string.share_network_new),stringResource(id = R.string.network_share), onShareClick)
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    )
}

/**
 * Returns a comma-separated list of the bands whose flags are set, in the fixed order 2.4, 5, 6.
 * Type is consulted only when no flag is set. For example, band5 and band6 set gives "5GHz, 6GHz"
 * whatever the type.
 */
private fun getBandText(
    band24: Boolean,
    band5: Boolean,
    band6: Boolean,
    type: Int
): String {
    // Check if any of the bands are explicitly set
    if (band24 || band5 || band6) {
        val bandText = StringBuilder()
        if (band24) bandText.append("2.4GHz")
        if (band5) {
            // A separator is added only when an earlier band is already in the builder, so the
            // text never starts with a comma.
            if (bandText.isNotEmpty()) bandText.append(", ")
            bandText.append("5GHz")
        }
        if (band6) {
            if (bandText.isNotEmpty()) bandText.append(", ")
            bandText.append("6GHz")
        }
        return bandText.toString()
    }

    // Fallback to default based on type
    return when (type) {
        // With all flags false, each custom single-band type maps to its own band. Any other type,
        // guest included, falls through to "2.4GHz, 5GHz".
        NETWORK_TYPE_CUSTOM_24_G -> "2.4GHz"
        NETWORK_TYPE_CUSTOM_5_G -> "5GHz"
        NETWORK_TYPE_CUSTOM_6_G -> "6GHz"
        else -> "2.4GHz, 5GHz"
    }
}

/**
 * The preview passes a default form state and a SimpleDateFormat using the locale's default
 * pattern. The optional strings keep their empty defaults, so the heading, network type and
 * security rows render blank.
 */
@Composable
@Preview(showSystemUi = true)
fun GuestWifiPreview() {
    GuestWiFiDetailsUi(
        primaryColor = colorResource(R.color.primary),
        formState = SecondaryDetailsFormState(),
        priorityVisible = true,
        isPasswordVisible = true,
        dateAndTimeFormat = SimpleDateFormat(),
        onTogglePasswordVisibility = {},
        onShareClick = {},
        onEditClick = {},
        onBackClick = {}
    )
}
