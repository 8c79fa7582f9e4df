/*
 * Lays out a read-only page for the primary Wi-Fi network: a header with back and edit actions
 * above a scrolling column of name, password, security type and a share button. It holds no state.
 * Password visibility comes in as isPasswordVisible, and the eye icon only calls
 * onPasswordVisibilityToggle, so the caller must flip the flag and recompose before the field
 * changes. Every other action is forwarded straight to its callback.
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
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkNameView
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkPwdLayout

/**
 * Primary Wi-Fi details: its SSID, password and security type, with edit and share actions.
 * Written from MyNetworkDetailsActivity's call, in the layout of GuestWiFiDetailsUi.
 */
@Composable
fun MyNetworkDetailsUi(
    primaryColor: Color,
    name: String,
    pwd: String,
    securityType: String,
    shareNetworkListener: () -> Unit,
    backLayoutClickListener: () -> Unit,
    edtClickListener: () -> Unit,
    isPasswordVisible: Boolean,
    onPasswordVisibilityToggle: () -> Unit,
) {
    // System-bar insets keep the header and content clear of the status and navigation bars. In
    // the header, the edit label fills the backText slot, backLayoutClickListener is wired to
    // onBackClick and the edit action is wired to onHomeClick.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            ShareNetworkHeader(
                title = stringResource(R.string.home_wifi_v4),
                backImage = stringResource(R.string.header_back_img_lay),
                backText = stringResource(R.string.edit_btn),
                onBackClick = backLayoutClickListener,
                onHomeClick = edtClickListener
            )
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White)
            ) {
                // The Box applies the Scaffold padding so this column starts below the header. The
                // column scrolls so the share button stays reachable on short screens, and its
                // 16dp horizontal padding applies to every field.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                ) {
                    // The 13dp spacers give the same gap above and between the three fields.
                    Spacer(modifier = Modifier.height(13.dp))
                    // The name is shown as passed in, with no check for an empty value.
                    NetworkNameView(
                        networkTitle = stringResource(R.string.network_name_ssid),
                        networkName = name,
                        contentDescription = stringResource(R.string.network_ssid_edittext)
                    )
                    Spacer(modifier = Modifier.height(13.dp))
                    // The password arrives as plain text. Whether it is masked depends only on
                    // passwordVisible, which the caller controls.
                    SharedNetworkPwdLayout(
                        label = stringResource(R.string.wifi_pass),
                        pwd = pwd,
                        testId = stringResource(R.string.network_pwd_edittext),
                        eyeIcon = stringResource(R.string.network_pwd_icon),
                        passwordVisible = isPasswordVisible,
                        onPasswordVisibilityChange = onPasswordVisibilityToggle
                    )
                    // Same 13dp gap as above.
                    Spacer(modifier = Modifier.height(13.dp))
                    // NetworkNameView is reused to show the security type, so it gets the same
                    // label-and-value look as the name field.
                    NetworkNameView(
                        networkTitle = stringResource(R.string.security),
                        networkName = securityType,
                        contentDescription = stringResource(R.string.network_security_type)
                    )
                    // The wider 52dp gap sets the share button apart from the fields.
                    Spacer(modifier = Modifier.height(52.dp))
                    // The arguments are passed by position, so their order must match
                    // ShareNetworkButton's parameters.
                    ShareNetworkButton(
                        primaryColor,
                        stringResource(R.string.share_network_new),
                        stringResource(R.string.network_share),
                        shareNetworkListener
                    )
                    // The trailing spacer keeps the button off the bottom edge when the column is
                    // scrolled to the end.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    )
}
