/*
 * Builds the onboarding screen that asks the user to scan the QR code on a new router. A scaffold
 * with a back header holds a scrollable column with, in order, a step label, a heading, an
 * instruction line, the live scanner preview and a manual-entry link. The caller supplies the
 * colors, the step and heading text, and two callbacks: onBackClick goes to the header and onClick
 * to the manual-entry link. The screen keeps no state of its own beyond its scroll position.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.bradavo.uitoolkit.compose.basic.CenteredTextBlue
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent

/**
 * viewModel may be null, and then the scanner area is left empty while the rest of the screen
 * still renders.
 */
@Composable
fun ScanDeviceUI(
    primaryColor: Color,
    selectedStep: String,
    scanDeviceTxt: String,
    viewModel: BarcodeScanningViewModel?,
    onClick: () -> Unit,
    onBackClick: () -> Unit
) {

    // The system-bar inset padding keeps content clear of the status and navigation bars, and
    // innerPadding below then pushes the body under the top bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
            false,
            stringResource(id = R.string.header_back_img),
            "",
            onBackClick
        ) },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White)
            ) {
                // Vertical scrolling lets the whole column fit on short screens, and
                // rememberScrollState keeps the offset across recompositions.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Step indicator
                    Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                        // An empty selectedStep falls back to the step 1 of 7 string resource,
                        // while any other value, such as "Step", is shown as given.
                        NormalTextComponent(
                            if (selectedStep.isEmpty()) stringResource(R.string.step_1_of_7) else selectedStep,
                            colorResource(id = R.color.black_600)
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))

                    // Heading and main info
                    HeadingInfo(scanDeviceTxt, Modifier,"",scanDeviceTxt) {

                    }
                    Spacer(modifier = Modifier.height(16.dp))

                    // Secondary info
                    Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                        NormalTextComponent(
                            stringResource(R.string.scan_the_qr_code_on_the_back_of_your_new_router_to_continue),
                            colorResource(id = R.color.black_600)
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))

                    // Barcode scanner preview
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The scanner is composed only when a view model is present, so a null
                        // argument skips it and leaves the full-width box empty.
                        viewModel?.let {
                            BarcodeScannerScreen(it)
                        }
                    }
                    Spacer(modifier = Modifier.height(24.dp))

                    // Manual entry button
                    val manualEntryText = stringResource(R.string.manually_enter_device_details)
                    // Tapping the link calls onClick, which lets the caller route the user to
                    // manual entry of the device details instead of scanning.
                    CenteredTextBlue(
                        manualEntryText,
                        primaryColor,
                        { onClick() }
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                }
            }
        }
    )
}

@Composable
@Preview
fun ScanDeviceUIPreview(){
    // The preview passes a null view model and no-op callbacks, so it renders without a scanner,
    // and "Step" is non-empty, so it is shown literally.
    ScanDeviceUI(
        colorResource(id = R.color.orange_trouble),
        "Step",
        "Scan Device",
        null,
        {},
        {}
    )
}
