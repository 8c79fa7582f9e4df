/*
 * Shows a full-screen CameraX preview for barcode scanning once camera permission is granted, with
 * a dimmed overlay, green corner markers and a blinking red line around a scanning frame. On first
 * composition it asks for camera permission and reports the status. It binds the remembered
 * Preview and ImageAnalysis use cases through setupCameraPreview after each configuration change
 * and whenever the view model's freeze flag turns false. Layout callbacks send the view model the
 * full preview bounds and the scanning frame, both in pixels, and camera frames flow into the view
 * model's analyzer.
 */
package com.bradavo.home.compose

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.bradavo.home.activities.scandevice.mlkitsetup.getCameraXProvider
import com.bradavo.home.activities.scandevice.model.dp2Px
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Builds the whole scanner screen from one view model, which supplies the freeze flag, the
 * analyzer and the receivers for both rectangles. onScreenLoaded gets the permission status once
 * per first composition. onPermissionGrantedResult goes to rememberPermissionState and receives
 * the answer to the permission request.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun FullScreenScannerUI(
    viewModel: BarcodeScanningViewModel,
    onScreenLoaded: (isNavigate: Boolean?) -> Unit = {},
    onPermissionGrantedResult: (isPermissionGranted: Boolean?) -> Unit = {},
) {
    // Forwards the scanning frame, in preview pixels, to the view model; the Canvas layout
    // callback calls it each time the Canvas is positioned.
    val onScanningAreaReady: (RectF) -> Unit = {
        viewModel.onBarcodeScanningAreaReady(it)
    }
    // Forwards the full preview bounds, from (0, 0) to the measured width and height in pixels, to
    // the view model.
    val onCameraBoundaryReady: (RectF) -> Unit = {
        viewModel.onCameraBoundaryReady(
            it
        )
    }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentConfiguration = LocalConfiguration.current

    // Preview and ImageAnalysis are remembered, so every run of setupCameraPreview binds the same
    // instances across recompositions.
    val cameraPreview = remember { Preview.Builder().build() }
    val cameraAnalysis = remember {
        // KEEP_ONLY_LATEST gives the analyzer only the newest frame, so frames that arrive while
        // it is still busy are dropped rather than queued.
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
    }
    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    // One PreviewView is kept for the life of this composition, so the AndroidView factory and
    // setupCameraPreview share the same surface provider.
    val previewView = remember {
        PreviewView(context)
    }

    val isInitializing = remember {
        mutableStateOf(true)
    }

    // Reads false until the view model's LiveData emits, and a change re-keys the freeze effect
    // below.
    val freezeCameraPreview =
        viewModel.freezeCameraPreview.observeAsState(initial = false).value


    // The callback passed here is invoked with the user's answer to the permission request.
    val cameraPermissionState =
        rememberPermissionState(
            android.Manifest.permission.CAMERA,
            onPermissionGrantedResult
        )

    // Runs once on first composition, not again when the user answers the prompt. onScreenLoaded
    // gets the status read after the request is launched, so it reports false while the system
    // dialog is still open.
    LaunchedEffect(Unit) {
        if (!cameraPermissionState.status.isGranted) {
            cameraPermissionState.launchPermissionRequest()
        }
        onScreenLoaded(cameraPermissionState.status.isGranted)
    }

    // Keyed on the configuration, so the camera is bound again after a change such as rotation. On
    // first composition this effect and the freeze effect both run setupCameraPreview when the
    // flag is false.
    LaunchedEffect(currentConfiguration) {
        setupCameraPreview(
            context = context,
            lifecycleOwner = lifecycleOwner,
            cameraSelector = cameraSelector,
            cameraPreview = cameraPreview,
            cameraAnalysis = cameraAnalysis,
            previewView = previewView,
            viewModel = viewModel,
            isInitializing = isInitializing
        )
    }

    // Rebinds the camera whenever the freeze flag turns back to false.
    LaunchedEffect(freezeCameraPreview) {
        if (freezeCameraPreview.not()) {
            setupCameraPreview(
                context = context,
                lifecycleOwner = lifecycleOwner,
                cameraSelector = cameraSelector,
                cameraPreview = cameraPreview,
                cameraAnalysis = cameraAnalysis,
                previewView = previewView,
                viewModel = viewModel,
                isInitializing = isInitializing
            )
        } else {
            val cameraProvider = context.getCameraXProvider()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Only a granted status composes the preview and overlay; while permission is denied, the
        // outer Box stays empty.
        when (cameraPermissionState.status) {
            is PermissionStatus.Denied -> {
            }

            is PermissionStatus.Granted -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Holds the preview size in pixels, written by the layout callback. Reading
                    // these states below recomposes the frame once the real size is known. Both
                    // start at zero, so the first frame is a zero-size rectangle at the origin.
                    val previewLayoutWidth = remember {
                        mutableStateOf(0)
                    }
                    val previewLayoutHeight = remember {
                        mutableStateOf(0)
                    }
                    // These paths are remembered across draws, so onDraw resets each one before
                    // adding rectangles. Without the reset, rectangles would pile up and change
                    // the Xor fill.
                    val innerRectanglePath = remember {
                        mutableStateOf(Path())
                    }
                    val outerRectanglePath = remember {
                        mutableStateOf(Path())
                    }
                    val scannerBoundaryPath = remember {
                        mutableStateOf(Path())
                    }


                    // Toggled every 300 ms below, and the Canvas draws the red line only while it
                    // is true, which makes the line blink.
                    val isVisible = remember {
                        mutableStateOf(true)
                    }

                    val isLineVisible = remember {
                        mutableStateOf(true)
                    }

                    // The factory returns the remembered PreviewView, so recomposition does not
                    // create a new camera surface. The remembered positioning lambda stores the
                    // measured size and reports the full preview bounds each time layout places
                    // the view.
                    AndroidView(
                        factory = {
                            previewView
                        },
                        modifier = Modifier
                            .fillMaxSize()
                            .onGloballyPositioned(
                                remember(previewLayoutWidth, previewLayoutHeight, onCameraBoundaryReady) {
                                    { coordinates: LayoutCoordinates ->
                                        previewLayoutWidth.value = coordinates.size.width
                                        previewLayoutHeight.value = coordinates.size.height
                                        onCameraBoundaryReady(
                                            RectF(
                                                0f,
                                                0f,
                                                previewLayoutWidth.value.toFloat(),
                                                previewLayoutHeight.value.toFloat()
                                            )
                                        )
                                    }
                                }
                            )
                    )


                    // Toggle the line visibility flag
                    LaunchedEffect(Unit) {
                        while (true) {
                            isLineVisible.value = !isLineVisible.value // Toggle visibility
                            delay(200) // Blink every 200ms
                        }
                    }
                    // The frame is sized from the shorter preview side and centred on the preview.
                    // For a 1000 x 2000 preview, length is 800 and the center is (500, 1000),
                    // giving left 100, top 600, right 900 and bottom 1080.
                    val barcodeScanningRect = calculateScanningRect(
                        min(
                            previewLayoutWidth.value, previewLayoutHeight.value
                        ),
                        PointF(
                            previewLayoutWidth.value * 0.5f,
                            previewLayoutHeight.value * 0.5f
                        )
                    )

                    // Constants for scanning UI customization
                    val strokeWidth = dp2Px(4.dp)
                    val cornerRadius = dp2Px(6.dp)

                    // The loop runs until the Granted branch leaves composition, which cancels its
                    // coroutine.
                    LaunchedEffect(Unit) {
                        while (true) {
                            isVisible.value = !isVisible.value // Toggle visibility
                            delay(300) // Blink every 300ms
                        }
                    }
                    // The Canvas lies over the preview, and its layout callback reports the frame
                    // computed in the latest composition. Each draw resets the paths and widens
                    // the frame by 20 px on each side and 30 px at top and bottom. It then dims
                    // everything outside the frame with half-opacity black, using the Xor of the
                    // frame and the whole preview. Next it draws 120 px green corner strokes and,
                    // while isVisible holds, the red line. A frame of 100, 600, 900, 1080 is drawn
                    // as 80, 570, 920, 1110.
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                            .onGloballyPositioned {
                                onScanningAreaReady(barcodeScanningRect)
                            },
                        onDraw = {
                            innerRectanglePath.value.reset()
                            outerRectanglePath.value.reset()
                            scannerBoundaryPath.value.reset()
                            // additional 20f / 30f act as horizontal / vertical margins on the inner rectangle
                            val innerRectangle = RectF(
                                barcodeScanningRect.left - 20f,
                                barcodeScanningRect.top - 30f,
                                barcodeScanningRect.right + 20f,
                                barcodeScanningRect.bottom + 30f
                            )

                            innerRectanglePath.value.addRect(
                                Rect(
                                    innerRectangle.left,
                                    innerRectangle.top,
                                    innerRectangle.right,
                                    innerRectangle.bottom
                                )
                            )
                            outerRectanglePath.value.addRect(
                                Rect(
                                    Offset.Zero,
                                    Offset(
                                        previewLayoutWidth.value.toFloat(),
                                        previewLayoutHeight.value.toFloat()
                                    )
                                )
                            )

                            val clippedPath = Path.combine(
                                PathOperation.Xor,
                                innerRectanglePath.value,
                                outerRectanglePath.value
                            )

                            drawPath(
                                color = Color.Black,
                                path = clippedPath,
                                alpha = 0.5f,
                            )

                            drawRoundRect(
                                color = Color.Transparent,
                                topLeft = Offset(innerRectangle.left, innerRectangle.top),
                                size = Size(
                                    innerRectangle.width(),
                                    innerRectangle.height()
                                ),
                                cornerRadius = CornerRadius(
                                    x = cornerRadius,
                                    y = cornerRadius
                                ),
                                style = Stroke(
                                    width = strokeWidth,
                                    join = StrokeJoin.Round
                                ),
                                alpha = 0.8f
                            )
                            // Draw the green corner markers of the scanning frame
                            val scannerLineColor = Color.Green // Color for the corner lines
                            val cornerLines = listOf(
                                Offset(innerRectangle.left, innerRectangle.top) to Offset(
                                    innerRectangle.left + 120f,
                                    innerRectangle.top
                                ),
                                Offset(innerRectangle.left, innerRectangle.top) to Offset(
                                    innerRectangle.left,
                                    innerRectangle.top + 120f
                                ),
                                Offset(innerRectangle.right, innerRectangle.top) to Offset(
                                    innerRectangle.right - 120f,
                                    innerRectangle.top
                                ),
                                Offset(innerRectangle.right, innerRectangle.top) to Offset(
                                    innerRectangle.right,
                                    innerRectangle.top + 120f
                                ),
                                Offset(innerRectangle.left, innerRectangle.bottom) to Offset(
                                    innerRectangle.left + 120f,
                                    innerRectangle.bottom
                                ),
                                Offset(innerRectangle.left, innerRectangle.bottom) to Offset(
                                    innerRectangle.left,
                                    innerRectangle.bottom - 120f
                                ),
                                Offset(innerRectangle.right, innerRectangle.bottom) to Offset(
                                    innerRectangle.right - 120f,
                                    innerRectangle.bottom
                                ),
                                Offset(innerRectangle.right, innerRectangle.bottom) to Offset(
                                    innerRectangle.right,
                                    innerRectangle.bottom - 120f
                                )
                            )

                            // Draw each corner with a separate line
                            cornerLines.forEach { (start, end) ->
                                drawLine(
                                    color = scannerLineColor,
                                    start = start,
                                    end = end,
                                    strokeWidth = 4f // Adjust thickness as needed
                                )
                            }

                            // Draw the red scanning line if it should be visible
                            if (isVisible.value) {
                                val startX = innerRectangle.left
                                val endX = innerRectangle.right
                                // Taken midway between the widened top and bottom, so 570 and 1110
                                // give 840. The frame reaches further above the preview center
                                // than below it, so the line sits above the center (1000 in that
                                // example).
                                val lineY = (innerRectangle.top + innerRectangle.bottom) / 2 // Vertical middle of the frame
                                drawLine(
                                    color = Color.Red, // Red line color
                                    start = Offset(startX, lineY),
                                    end = Offset(endX, lineY),
                                    strokeWidth = 4f // Adjust the thickness as needed
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Returns a frame 80% of minLength wide, centred horizontally on center. It extends half that
 * length above center but only a tenth below, so its height is 60% of minLength. With minLength 0,
 * every edge equals the center coordinates.
 */
private fun calculateScanningRect(minLength: Int, center: PointF): RectF {
    val length = minLength * 0.8f
    return RectF(
        /* left = */ center.x - length * 0.5f,
        /* top = */ center.y - length * 0.5f,
        /* right = */ center.x + length * 0.5f,
        /* bottom = */ center.y + length * 0.1f
    )
}

/**
 * Binds the use cases to lifecycleOwner with the given camera selector, then attaches the preview
 * surface and the view model's analyzer. isInitializing is true for the length of the call. The
 * same Preview and ImageAnalysis are passed each time, so repeated calls rebind the same use
 * cases.
 */
private suspend fun setupCameraPreview(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    cameraSelector: CameraSelector,
    cameraPreview: Preview,
    cameraAnalysis: ImageAnalysis,
    previewView: PreviewView,
    viewModel: BarcodeScanningViewModel,
    isInitializing: MutableState<Boolean>
) {
    isInitializing.value = true

    // Binding ties camera start and stop to lifecycleOwner, and Preview and ImageAnalysis receive
    // frames from the selected camera while it runs.
    context.getCameraXProvider().bindToLifecycle(
        lifecycleOwner,
        cameraSelector,
        cameraPreview,
        cameraAnalysis
    )

    // Routes preview frames into the PreviewView shown by AndroidView.
    cameraPreview.setSurfaceProvider(previewView.surfaceProvider)

    // The analyzer runs on the executor it exposes itself, and each frame kept by the backpressure
    // strategy is handed to it there.
    cameraAnalysis.setAnalyzer(
        viewModel.barcodeImageAnalyzer.analyzerExecutor,
        viewModel.barcodeImageAnalyzer
    )

    // Set only after binding and both attachments return, so if any step throws, the flag stays
    // true.
    isInitializing.value = false
}
