/*
 * Lays out a satellite-details form with a back header, a heading, a short description, three
 * device input fields (MAC address, serial number, FSAN) and a Next button. The function keeps no
 * state of its own: the three field values come in as parameters and every edit, icon tap, back
 * tap or Next tap is passed out through a callback. The caller therefore owns the values and must
 * pass updated ones back for the shown text to change. The preview at the end renders the form
 * empty with no-op callbacks.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.background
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
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.OutLinedButtonWithIcon
import com.bradavo.uitoolkit.compose.basic.onboard.DeviceInputFields
import com.bradavo.uitoolkit.compose.basic.onboard.PlainDeviceInputFields
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent

/**
 * Each field has a value and a change callback, and each of the three field callbacks is passed to
 * exactly one field.
 */
@Composable
fun SatelliteDetailsUI(
    primaryColor: Color,
    macAddress: String,
    serialNumber: String,
    fsan: String,
    onMacAddressChange: (String) -> Unit,
    onSerialNumberChange: (String) -> Unit,
    fsNumberChange: (String) -> Unit,
    onMacImageClick: () -> Unit,
    onSerialImageClick: () -> Unit,
    onFsImageClick: () -> Unit,
    onBackClick: () -> Unit,
    onClick: () -> Unit
) {
    // The system-bar inset padding keeps the whole Scaffold, header included, clear of the status
    // and navigation bars. Applying contentPadding to the Box below then places the body beneath
    // the top bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = { HeaderLayout(false, stringResource(R.string.header_back_img), "", onBackClick) },
        containerColor = Color.White
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(Color.White)
        ) {
            // Only the heading is left without the 16dp side padding; the description and form
            // each get their own padded Box.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Heading
                HeadingInfo(
                    title = stringResource(R.string.satellite_details),
                    testId = stringResource(R.string.satellite_details),
                    onClick = {}
                )
                // Description
                Spacer(modifier = Modifier.height(5.dp))
                // The 5dp spacer above puts a small gap between the heading and this description
                // text.
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    NormalTextComponent(
                        text = stringResource(R.string.enter_your_satellite_details_manually),
                        color = colorResource(id = R.color.black_600)
                    )
                }

                // The 28dp spacer at the top of this column separates the fields from the
                // description. The 16dp bottom padding keeps the Next button off the bottom edge.
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Spacer(modifier = Modifier.height(28.dp))
                        // Only this field is built with isDrawable = true, and it is the one that
                        // uses DeviceInputFields rather than PlainDeviceInputFields.
                        DeviceInputFields(
                            label = stringResource(R.string.mac_address),
                            isMacAddress = true,
                            value = macAddress,
                            onImageClick = { onMacImageClick() },
                            onValueChange = onMacAddressChange
                        )
                        // A 16dp gap separates each pair of input fields.
                        Spacer(modifier = Modifier.height(16.dp))
                        //Serial Number
                        PlainDeviceInputFields(
                            label = stringResource(R.string.serial_number),
                            isMacAddress = false,
                            value = serialNumber,
                            onImageClick = { onSerialImageClick() },
                            onValueChange = onSerialNumberChange
                        )
                        // The FSAN field reports edits through fsNumberChange, which breaks the
                        // on-prefix naming used by the other callbacks.
                        Spacer(modifier = Modifier.height(16.dp))
                        //Fs number
                        PlainDeviceInputFields(
                            label = stringResource(R.string.fsan_number),
                            isMacAddress = false,
                            value = fsan,
                            onImageClick = { onFsImageClick() },
                            onValueChange = fsNumberChange
                        )

                        // The wider 25dp gap sets the Next button apart from the last field.
                        // Because the Box fills the width and aligns to CenterEnd, the button sits
                        // at the end side, which is the right in left-to-right layouts.
                        Spacer(modifier = Modifier.height(25.dp))
                        //Next Button
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                            // Inside the lambda, onClick refers to this function's own onClick
                            // parameter, not to the button's named argument, so tapping the button
                            // invokes the caller's Next handler.
                            OutLinedButtonWithIcon(
                                primaryColor = primaryColor,
                                onClick = { onClick() },
                                text = stringResource(R.string.next)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the form in the IDE preview with no values entered.
 */
@Preview
@Composable
fun SatelliteDetailsUIPreview() {
    // Empty strings show each field in its blank state, and every callback is a no-op, so
    // interactions in the preview change nothing.
    SatelliteDetailsUI(
        primaryColor = colorResource(R.color.orange_trouble),
        macAddress = "",
        serialNumber = "",
        fsan = "",
        onMacAddressChange = {},
        onSerialNumberChange = {},
        fsNumberChange = {},
        onMacImageClick = {},
        onSerialImageClick = {},
        onFsImageClick = {},
        onBackClick = {},
        onClick = {}
    )
}
