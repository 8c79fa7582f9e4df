/*
 * Builds a stateless Compose screen for adding things. It shows a cancel header, a title with
 * instructions, the network name, an optional password row with a visibility toggle, and an
 * optional WPS section with a start button. All text values, flags and colour come in as
 * parameters. Taps are only forwarded to the caller's lambdas, so the caller owns password
 * visibility and button enablement and must recompose the screen with new values for them to
 * change. A preview function renders the screen with both optional sections shown.
 */
package com.bradavo.thingsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.thingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.HeadingSubTitleText
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkNameView
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkPwdLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.basic.thingsKit.AddThingsStartButton
import com.bradavo.uitoolkit.compose.basic.thingsKit.BoldText

/**
 * isShowPassword decides whether the password row and its divider exist at all, isShowWPS does the
 * same for the whole WPS block, and isEnabledButton and isPasswordVisible are only passed through
 * to the start button and password row.
 */
@Composable
fun AddThingsUi(
    primaryColor: Color,
    ssid: String,
    password: String,
    onCancelClick: () -> Unit,
    onStart: () -> Unit,
    isShowPassword: Boolean,
    isShowWPS: Boolean,
    isPasswordVisible: Boolean,
    isEnabledButton: Boolean,
    onTogglePasswordVisibility: () -> Unit
) {
    // The outer Box fills the screen with a white background, so space left below the content is
    // white as well.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.White), contentAlignment = Alignment.TopStart
    ) {
        // statusBarsPadding keeps the header clear of the status bar. The header sits outside the
        // 16dp padded column below, so it is not inset horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            //Header top bar cancel
            HeaderWithCancelSave(
                primaryColor,
                false,
                stringResource(R.string.cancel),
                "",
                stringResource(R.string.cancel_btn),
                "",
                { onCancelClick() }
            )

            // The 16dp horizontal padding applies to the title, instructions and network details,
            // but not to the header or the WPS divider.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.height(18.dp))

                //Header Title
                HomeWifiHeader(
                    stringResource(R.string.add_things),
                    "",
                    { }
                )

                Spacer(modifier = Modifier.height(8.dp))

                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    NormalTextComponent(
                        stringResource(R.string.use_details_below_to_connect),
                        colorResource(id = com.bradavo.uitoolkit.R.color.black_600)
                    )
                }

                Spacer(modifier = Modifier.height(26.dp))

                //SSID and PWD list
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    //SSID name txt
                    NetworkNameView(
                        stringResource(R.string.network_name_ssid),
                        ssid,
                        stringResource(R.string.add_things_ssid_txt)
                    )

                    //Divider line
                    BandwidthDivider()

                    // This spacer comes after the SSID divider and outside the password check, so
                    // the 26dp gap stays even when isShowPassword is false.
                    Spacer(modifier = Modifier.height(26.dp))

                    //Network password
                    if (isShowPassword) {
                        // The toggle lambda only calls onTogglePasswordVisibility. The shown or
                        // hidden state returns only through isPasswordVisible, so if the caller
                        // does not flip that value, tapping the icon changes nothing.
                        SharedNetworkPwdLayout(
                            stringResource(R.string.pwd),
                            password,
                            stringResource(R.string.network_pwd_edittext),
                            stringResource(R.string.network_pwd_icon),
                            isPasswordVisible,
                            { onTogglePasswordVisibility() }
                        )

                        //Divider line
                        BandwidthDivider()
                    }
                }
            }

            // This spacer belongs to the main column and sits outside the WPS check, so the 18dp
            // gap is added even when isShowWPS is false.
            Spacer(modifier = Modifier.height(18.dp))

            // The "or" SectionBreakTitle is placed in the main column rather than the padded one,
            // so it is not inset by the 16dp used elsewhere.
            if (isShowWPS) {

                //Divider line
                SectionBreakTitle(
                    stringResource(R.string.or), ""
                )
                Spacer(modifier = Modifier.height(15.dp))

                // The WPS text and button get their own 16dp horizontal padding, matching the
                // inset of the network details above.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    //Use WPS Text
                    BoldText(stringResource(R.string.wps))

                    Spacer(modifier = Modifier.height(8.dp))

                    //You have 2 min text
                    HeadingSubTitleText(stringResource(R.string.you_have_2_minutes))

                    Spacer(modifier = Modifier.height(18.dp))

                    //Start btn
                    AddThingsStartButton(
                        primaryColor,
                        stringResource(R.string.start),
                        stringResource(R.string.add_things_start_btn),
                        isEnabledButton,
                        { onStart() }
                    )

                    // The trailing spacer leaves 18dp below the start button, as the button is the
                    // last element on the screen.
                    Spacer(modifier = Modifier.height(18.dp))
                }
            }
        }//End main col
    }
}

@Preview(showBackground = true)
@Composable
fun AddThingsUiPreview() {
    // The preview passes empty ssid and password, shows both optional sections and sets
    // isEnabledButton to false, so it renders the start button in its disabled state.
    AddThingsUi(
        primaryColor = colorResource(id = com.bradavo.baseui.R.color.danger_500),
        ssid = "",
        password = "",
        onCancelClick = {},
        onStart = {},
        isShowPassword = true,
        isShowWPS = true,
        isPasswordVisible = true,
        isEnabledButton = false,
        onTogglePasswordVisibility = {}
    )
}
