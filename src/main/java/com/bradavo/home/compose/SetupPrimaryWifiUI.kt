/*
 * Draws a form for setting up a primary Wi-Fi network: a header with a back button, a step label,
 * an alert that can be dismissed, fields for network name, password and place, a security-type
 * dropdown, a Done button and a skip link. The screen keeps no form data of its own. Every field
 * shows the value passed in, and every edit goes out through a callback, so the caller must store
 * the new text and recompose with it before the field visibly changes. The only local state is
 * whether the alert is still showing. A preview renders the screen with sample values and empty
 * callbacks.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.SetupWifiSkipText
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextName
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextPassword
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkSecurityDropdown
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.basic.onboard.SetWifiAlertView
import com.bradavo.uitoolkit.compose.models.SecurityType
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Field contents, the chosen security type and the alert's starting visibility all come from the
 * caller. Typing calls ssidValidator, passwordValidator or onPlaceChange with the full new text.
 * Picking from the dropdown calls securityUpdated. The Done button calls onSaveClick.
 * selectedSecurityType is a plain string, and the password field's visibility depends on it.
 */
@Composable
fun SetupPrimaryWifiUI(
    primaryColor: Color,
    steps : String,
    ssid: String,
    password: String,
    selectedSecurityType: String,
    place: String,
    band6Available: Boolean,
    showReplacingRouterInfo: Boolean,
    onBackClick: () -> Unit,
    onSkipClick: () -> Unit,
    ssidValidator: (String) -> Unit,
    passwordValidator: (String) -> Unit,
    securityUpdated: (SecurityType) -> Unit,
    onPlaceChange: (String) -> Unit,
    encryptionDataList: List<SecurityType>,
    onSaveClick: () -> Unit,

    ) {

    // remember has no key, so showReplacingRouterInfo is read only on first composition. If the
    // caller passes true and the user dismisses the alert, the alert stays gone even when later
    // recompositions pass true again. If the caller switches from false to true later, the alert
    // never appears.
    var showReplacingWifi by remember { mutableStateOf(showReplacingRouterInfo) }

    // Padding for the system bars keeps the whole scaffold, header included, clear of the status
    // and navigation bars. The content box then adds the Scaffold's contentPadding so the form
    // starts below the header.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(R.string.header_back_img),
                testIdAddBtn = "",
                onBackClick = onBackClick
            )
        }, containerColor = Color.White,
        content = { contentPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .background(Color.White)
            ) {
                // The whole form sits in one scrolling column, so every field and the buttons can
                // still be reached when the content is taller than the screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),


                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                        NormalTextComponent(
                            text = steps,
                            color = colorResource(R.color.black_600)
                        )
                    }

                    Spacer(Modifier.height(5.dp))

                    HeadingInfo(
                        title = stringResource(R.string.setup_wi_fi),
                        infoButton = "",
                        testId = stringResource(R.string.setup_wi_fi),
                        onClick = {

                        }
                    )

                    Spacer(Modifier.height(20.dp))

                    // Dismissing the alert flips the local flag and removes it on the next
                    // recomposition. The spacers on either side stay, so the gap goes from 20 +
                    // alert + 20 dp down to 40 dp.
                    if (showReplacingWifi) {
                        Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                            SetWifiAlertView {
                                showReplacingWifi = false
                            }
                        }
                    }

                    Spacer(Modifier.height(20.dp))

                    Box {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {

                            // Every keystroke passes the whole new string to ssidValidator. The
                            // field keeps showing the old ssid until the caller supplies a new
                            // one.
                            NetworkEditTextName(
                                label = stringResource(R.string.network_name_ssid),
                                value = ssid,
                                testId = stringResource(R.string.edit_ssid),
                                onValueChange = {
                                    ssidValidator(it)
                                }
                            )

                            // The check is exact and case-sensitive. "0" and "None" hide the
                            // password field, while "WPA" or "none" show it. Hiding the field does
                            // not clear the password the caller holds; it only stops rendering it.
                            if (selectedSecurityType.equals("0") || selectedSecurityType.equals("None")) {

                            } else {
                                NetworkEditTextPassword(
                                    label = stringResource(R.string.wifi_pass),
                                    password = password,
                                    testId = stringResource(R.string.network_pwd_edittext),
                                    eyeIcon = stringResource(R.string.network_pwd_icon),
                                    onValueChange = {
                                        passwordValidator(it)
                                    }
                                )
                            }

                            Spacer(Modifier.height(10.dp))

                            // When the list is empty, the dropdown is left out entirely and this
                            // screen offers no way to change the security type. The chosen
                            // SecurityType goes straight to securityUpdated.
                            if (encryptionDataList.isNotEmpty()) {
                                NetworkSecurityDropdown(
                                    label = stringResource(R.string.encryption_type),
                                    selectedSecurityType = selectedSecurityType,
                                    testId = stringResource(R.string.security_spinner),
                                    band6Available = band6Available,
                                    securityTypeList = encryptionDataList,
                                    onSecurityTypeChange = { securityUpdated(it) }
                                )
                            }



                            // The place field reuses the name text field, and its label string
                            // also serves as its test id. Edits go to onPlaceChange the same way
                            // the ssid edits go to ssidValidator.
                            NetworkEditTextName(
                                label = stringResource(R.string.place_optional),
                                value = place,
                                testId = stringResource(R.string.place_optional),
                                onValueChange = {
                                    onPlaceChange(it)
                                }
                            )

                            // description text
                            Text(
                                text = stringResource(R.string.in_what_place) ,
                                modifier = Modifier
                                    .fillMaxWidth(),
                                color = colorResource(R.color.black_400),
                                style = TextStyle(
                                    fontSize = 12.sp,
                                    fontWeight =  FontWeight(400),
                                    fontFamily =  openSans,
                                ),
                                textAlign = TextAlign.Start,
                            )

                            Spacer(Modifier.height(25.dp))

                            // The button does no checking of its own. It only calls onSaveClick,
                            // so any check that the ssid or password is valid has to happen in the
                            // caller or in the validator callbacks.
                            PopUpSubmitBtn(
                                primaryColor = primaryColor,
                                label = stringResource(R.string.done),
                                saveBtnTestId = stringResource(R.string.set_wifi_next_btn)
                            ) {
                                onSaveClick()
                            }

                            Spacer(Modifier.height(10.dp))

                            // The skip callback and the label are passed by position, after the
                            // named primaryColor, so they must stay in the order SetupWifiSkipText
                            // declares.
                            SetupWifiSkipText(primaryColor = primaryColor, onSkipClick, stringResource(R.string.wifi_already_setup_skip_this_step))
                        }
                    }
                }
            }
        }
    )
}



@Preview(showBackground = true)
@Composable
fun SetupPrimaryWifiUIPreview() {
    // With "WPA" as the type, the preview shows the password field. The one-item list makes the
    // dropdown appear, and showReplacingRouterInfo = true makes the alert appear, so every
    // optional part of the form is visible at once.
    SetupPrimaryWifiUI(
        primaryColor = colorResource(R.color.orange_trouble),
        steps = "Step 7 of 7",
        ssid = "",
        password = "",
        selectedSecurityType = "WPA",
        place = "",
        band6Available = true,
        showReplacingRouterInfo = true,
        onBackClick = {},
        onSkipClick = {},
        ssidValidator = {},
        passwordValidator = {},
        securityUpdated = {},
        onPlaceChange = {},
        encryptionDataList = listOf(
            SecurityType(
                "None", "WPA"
            )
        ),
        onSaveClick = {}
    )
}
