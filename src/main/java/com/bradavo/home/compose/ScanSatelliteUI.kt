/*
 * Scan step for adding a satellite, built on SetupPage. The heading's info button reports taps
 * through trackInfoClick. The live scanner is drawn only when a BarcodeScanningViewModel is given,
 * and the preview passes null. There is no Next button: onNextClicked fires from the manual-entry
 * link, so choosing manual entry is how the user moves forward.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.bradavo.uitoolkit.compose.basic.CenteredTextBlue

/**
 * Scan step of adding a satellite: heading with the placement guide, the live barcode scanner and
 * a link to enter the satellite's details by hand.
 */
@Composable
fun ScanSatelliteUI(
    title: String,
    primaryColor: Color,
    viewModel: BarcodeScanningViewModel?,
    onNextClicked: () -> Unit,
    onBackClicked: () -> Unit,
    trackInfoClick: () -> Unit
) {
    SetupPage(onBackClicked) {
        // The info button label and the test id come from separate strings, so the id stays the
        // same when the caller changes the title.
        HeadingInfo(title = title, infoButton = stringResource(R.string.tooltip),
            testId = stringResource(R.string.scan_satellite), onClick = trackInfoClick)
        Spacer(Modifier.height(8.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(stringResource(R.string.scan_your_new_satellite), colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(8.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(stringResource(R.string.sate_placement_guide_1), colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(16.dp))
        // Barcode scanner preview
        Box(modifier = Modifier.fillMaxWidth()) {
            // With a null viewModel the Box has no content and no height, so the 16.dp and 24.dp
            // spacers end up next to each other.
            viewModel?.let {
                BarcodeScannerScreen(it)
            }
        }
        Spacer(Modifier.height(24.dp))
        // Manual entry
        CenteredTextBlue(stringResource(R.string.manually_enter_device_details), primaryColor, onNextClicked)
        Spacer(Modifier.height(15.dp))
    }
}

@Preview(showBackground = true)
@Composable
fun ScanSatelliteUIPreview() {
    // The null viewModel keeps the scanner out of the preview, so no BarcodeScannerScreen is built
    // there.
    ScanSatelliteUI("Scan satellite", colorResource(R.color.orange_trouble), null, {}, {}, {})
}
