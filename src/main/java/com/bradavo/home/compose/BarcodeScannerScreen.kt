package com.bradavo.home.compose

import android.Manifest
import android.graphics.RectF
import androidx.camera.core.ExperimentalGetImage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.activities.scandevice.mlkitsetup.BarcodeImageAnalyzer
import com.bradavo.home.activities.scandevice.model.ScanningResult
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

/**
 * A Composable function that represents a screen for scanning barcodes using a provided [BarcodeScanningViewModel].
 *
 * @param viewModel The ViewModel responsible for handling barcode scanning.
 * @param onScreenLoaded A callback function invoked when the screen is loaded, indicating whether camera permission is granted.
 * @param onPermissionGrantedResult A callback function invoked when the result of the camera permission request is available.
 */

@OptIn(ExperimentalPermissionsApi::class, ExperimentalGetImage::class)
@Composable
fun BarcodeScannerScreen(
    viewModel: BarcodeScanningViewModel,
    onScreenLoaded: (Boolean) -> Unit = {},
    onPermissionGrantedResult: (Boolean) -> Unit = {}
) {

    // Until the view model emits, Initial stands in so the layout always has a result to draw.
    val barcodeScanningResultState by viewModel.scanningResult.collectAsState(initial = ScanningResult.Initial())
    // This stays false until the LiveData first emits, so the preview starts unfrozen.
    val freezeCameraPreviewState by viewModel.freezeCameraPreview.observeAsState(initial = false)

    // The callback gets the user's answer from the system dialog. It is separate from
    // onScreenLoaded, which reports the status the effect saw.
    val cameraPermissionState = rememberPermissionState(
        Manifest.permission.CAMERA
    ) { granted ->
        onPermissionGrantedResult(granted)
    }

    // Keyed on Unit, so this runs once on first composition and not again when the user answers
    // the prompt.
    LaunchedEffect(Unit) {
        if (!cameraPermissionState.status.isGranted) {
            // This only asks while the status is not granted, and only once per composition.
            cameraPermissionState.launchPermissionRequest()
        }
        // This reads the status from before the request has an answer, so the first call can pass
        // false even when the user grants access a moment later. The grant itself comes in through
        // onPermissionGrantedResult.
        onScreenLoaded(cameraPermissionState.status.isGranted)
    }

    Box(
        modifier = Modifier.padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is built only when permission is granted, so the camera analyzer is never
        // handed to the layout without access.
        when (cameraPermissionState.status) {
            is PermissionStatus.Granted -> {
                val imageAnalyzer =
                    viewModel.barcodeImageAnalyzer

                BarcodeScannerContentLayout(
                    imageAnalyzer = imageAnalyzer,
                    scanningResult = barcodeScanningResultState,
                    onScanningAreaReady = viewModel::onBarcodeScanningAreaReady,
                    onCameraBoundaryReady = viewModel::onCameraBoundaryReady,
                    freezeCameraPreview = freezeCameraPreviewState
                )
            }

            is PermissionStatus.Denied -> {
                // Keep the space reserved while permission is denied
                Spacer(modifier = Modifier.height(340.dp))
            }
        }
    }
}

/**
 * Composable function representing the barcode scanner content layout.
 *
 * @param imageAnalyzer The barcode image analyzer.
 * @param scanningResult The result of the barcode scanning operation.
 * @param onScanningAreaReady Callback to be invoked when the scanning area is ready.
 * @param onCameraBoundaryReady Callback to be invoked when the camera view boundary is ready.
 * @param freezeCameraPreview Flag indicating whether to freeze the camera preview.
 */
@Composable
fun BarcodeScannerContentLayout(
    imageAnalyzer: BarcodeImageAnalyzer,
    scanningResult: ScanningResult,
    onScanningAreaReady: (RectF) -> Unit,
    onCameraBoundaryReady: (RectF) -> Unit,
    freezeCameraPreview: Boolean,
) {
    // This holds 0 until the first layout pass reports the measured width. It is written on every
    // global position change, which triggers recomposition when the value differs.
    var screenWidth by remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .padding(16.dp)
            .wrapContentSize()
            .onGloballyPositioned { layoutCoordinates ->
                screenWidth = layoutCoordinates.size.width
            },
        contentAlignment = Alignment.TopStart
    ) {
        BarcodeScannerLayout(
            imageAnalyzer,
            scanningResult,
            onScanningAreaReady,
            onCameraBoundaryReady,
            freezeCameraPreview,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BarcodeScannerScreenPreview() {

}
