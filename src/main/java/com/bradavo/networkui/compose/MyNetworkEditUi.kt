/*
 * Renders a full-screen, scrollable form for editing a network's name, password and security type.
 * The composable keeps no state of its own. Each field shows a value read from networkEditState
 * and reports edits through ssidValidator, passwordValidator or securityUpdated, so the caller
 * must update that state for changes to appear. The header buttons forward taps to onBackClick and
 * onSaveClick. A preview function renders the screen with a default state and three sample
 * security types.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.NetworkEditState
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextName
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextPassword
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkSecurityDropdown
import com.bradavo.uitoolkit.compose.models.SecurityType

@Composable
fun MyNetworkEditUi(
    primaryColor: Color,
    ssidValidator: (String) -> Unit,
    band6Available: Boolean,
    passwordValidator: (String) -> Unit,
    securityUpdated: (SecurityType) -> Unit,
    networkEditState: NetworkEditState,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    encryptionDataList: List<SecurityType>
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here: the status-bar inset and horizontal padding are applied
        // first, then the scroll, so the padding stays fixed while the fields scroll inside it.
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize()
                .padding(start = 18.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two lambdas wrap the callbacks, so header taps only forward to onBackClick and
            // onSaveClick.
            MyNetworkEditHeader(stringResource(R.string.cancel), stringResource(R.string.save_send), primaryColor, stringResource(R.string.cancel_txt),
                stringResource(R.string.save_txt), { onBackClick() }, { onSaveClick() })
            // An empty second string and a no-op click handler are passed.
            HomeWifiHeader(stringResource(R.string.edit_network), "", {})
            Spacer(modifier = Modifier.height(25.dp))
            // The field is controlled: it always displays networkEditState.ssid, and each edit
            // goes to ssidValidator rather than changing the text directly.
            NetworkEditTextName(stringResource(R.string.network_name_ssid), networkEditState.ssid, stringResource(R.string.edit_ssid), { newValue -> ssidValidator.invoke(newValue) })
            // Password field is hidden for open networks
            if (!networkEditState.securityType.equals("0") && !networkEditState.securityType.equals("None")) {
                // The check compares strings, so a securityType of "2" shows this field while "0"
                // or "None" hides it; edits go to passwordValidator.
                NetworkEditTextPassword(
                    stringResource(R.string.wifi_pass),
                    networkEditState.password,
                    stringResource(R.string.network_pwd_edittext),
                    stringResource(R.string.network_pwd_icon),
                    { newValue ->
                        passwordValidator.invoke(newValue)
                    })
            }
            Spacer(modifier = Modifier.height(10.dp))
            // When encryptionDataList is empty the dropdown is not drawn, so securityUpdated
            // cannot be triggered from this screen.
            if (encryptionDataList.isNotEmpty())
                NetworkSecurityDropdown(stringResource(R.string.encryption_type), networkEditState.securityType,
                    stringResource(R.string.security_spinner), band6Available, {  securityUpdated.invoke(it) }, securityTypeList = encryptionDataList)
        }
    }
}

@Preview
@Composable
fun MyNetworkEditPreview() {
    val primaryColor = colorResource(id = R.color.primary)
    // The default NetworkEditState supplies every displayed value, so the preview needs no view
    // model.
    val networkState = NetworkEditState()
    // Three sample entries give the dropdown content to render, and band6Available is passed as
    // true below.
    val encryptionDataList : List<SecurityType> = listOf(SecurityType("WPA", "6"),
        SecurityType("WPA2", "2"),
        SecurityType("WPA5", "5"))
    MyNetworkEditUi(primaryColor, {}, true, {},  {}, networkState, {}, {}, encryptionDataList)
}
