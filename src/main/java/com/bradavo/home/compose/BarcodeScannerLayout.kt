/*
 * Shows a rounded 340 dp panel with the back-camera preview, green corner brackets drawn over it,
 * and a spinner while the camera is being bound. BarcodeScannerLayout builds Preview and
 * ImageAnalysis use cases, and setupCameraPreview binds them and the barcode analyzer to the
 * current lifecycle owner. That binding reruns on a configuration change and whenever
 * freezeCameraPreview turns false, while a true value unbinds everything. Layout callbacks pass
 * two rects to the caller: the preview's own bounds, and a centered square scanning area from
 * calculateScanningRect. The shared cameraInitTask state shows the spinner while binding is in
 * progress.
 */
package com.bradavo.home.compose

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import com.bradavo.home.activities.scandevice.mlkitsetup.BarcodeImageAnalyzer
import com.bradavo.home.activities.scandevice.mlkitsetup.getCameraXProvider
import com.bradavo.home.activities.scandevice.model.ScanningResult
import com.bradavo.home.activities.scandevice.model.dp2Px

@Composable
internal fun BarcodeScannerLayout(
    imageAnalyzer: BarcodeImageAnalyzer,
    scanningResult: ScanningResult,
    onScanningAreaReady: (scanningArea: RectF) -> Unit,
    onCameraBoundaryReady: (cameraBoundary: RectF) -> Unit,
    freezeCameraPreview: Boolean
) {
    val previewUseCase = Preview.Builder().build()
    // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so each
    // analysis works on the newest frame instead of a queued backlog.
    val analysisUseCase = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val configuration = LocalConfiguration.current
    val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    // The PreviewView is remembered so the same view survives recomposition; AndroidView's factory
    // returns this instance, and setupCameraPreview feeds its surface provider.
    val previewView = remember {
        PreviewView(context)
    }
    // Starts true so the spinner shows before the first bind finishes.
    val cameraInitTask = remember { mutableStateOf(true) }

    // Keyed on configuration, so a rotation or other configuration change binds the camera again.
    LaunchedEffect(configuration) {
        setupCameraPreview(context, lifecycleOwner, cameraSelector, previewUseCase, analysisUseCase, previewView, imageAnalyzer, cameraInitTask)
    }

    // Both effects start on first composition, so with freezeCameraPreview false setup runs twice;
    // the unbindAll at the start of setupCameraPreview clears the earlier binding before binding
    // again. A true value unbinds every use case, which stops both the preview and the analysis.
    LaunchedEffect(freezeCameraPreview) {
        if (!freezeCameraPreview) {
            setupCameraPreview(context, lifecycleOwner, cameraSelector, previewUseCase, analysisUseCase, previewView, imageAnalyzer, cameraInitTask)
        } else {
            context.getCameraXProvider().unbindAll()
        }
    }

    // Pixel size of the outer box, written on each layout pass; the Canvas reads it to place the
    // bracket corners.
    val w = remember { mutableStateOf(0) }
    val h = remember { mutableStateOf(0) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(340.dp)
            .onGloballyPositioned {
                w.value = it.size.width
                h.value = it.size.height
            }
            .clip(RoundedCornerShape(16.dp))
            .background(Color.LightGray),
        contentAlignment = Alignment.TopStart
    ) {
        // Pixel size of the preview view itself, used to center the scanning rect.
        val cameraBoundaryWidth = remember { mutableStateOf(0) }
        val cameraBoundaryHeight = remember { mutableStateOf(0) }

        AndroidView(
            modifier = Modifier
                .background(Color.LightGray)
                .onGloballyPositioned { coordinates ->
                    cameraBoundaryWidth.value = coordinates.size.width
                    cameraBoundaryHeight.value = coordinates.size.height
                    // The boundary rect is in the preview's own coordinates, so its origin is
                    // always 0,0.
                    onCameraBoundaryReady(RectF(0f, 0f, cameraBoundaryWidth.value.toFloat(), cameraBoundaryHeight.value.toFloat()))
                },
            factory = { previewView }
        )

        val scanningAreaPath = remember { mutableStateOf(Path()) }
        val cameraBoundaryPath = remember { mutableStateOf(Path()) }
        val barcodeRectPath = remember { mutableStateOf(Path()) }

        val instructionTextStr = stringResource(scanningResult.instructionResId)

        val instructionTextPaint = run {
            val fontSizeSp =  18
            val paint = androidx.compose.ui.graphics.Paint().asFrameworkPaint()
            paint.isAntiAlias = true

            paint.textSize = with(LocalDensity.current) { fontSizeSp.sp.toPx() }
            paint.color = Color.Red.toArgb()

            paint
        }

        // Before the first layout both sizes are 0, so the center is (0,0) and the scanning rect
        // collapses to a single point until the size states change and trigger recomposition.
        val centerPoint = PointF(
            cameraBoundaryWidth.value.toFloat() * 0.5f,
            cameraBoundaryHeight.value.toFloat() * 0.5f
        )
        // Example: a 1080 x 900 preview gives a shorter side of 900, a square side of 720 and a
        // center of (540, 450), so the rect is (180, 90, 900, 810).
        val scanningAreaRect = calculateScanningRect(minOf(cameraBoundaryWidth.value, cameraBoundaryHeight.value), centerPoint)

        // Stroke width for every bracket line.
        val scanningFrameStrokeSize = dp2Px(4.dp)
        val barLengthOfSquare = dp2Px(6.dp)
        val widthOfSquare = dp2Px(4.dp)

        Canvas(
            modifier = Modifier
                .background(Color.Blue)
                .onGloballyPositioned { coordinates -> onScanningAreaReady(scanningAreaRect) }
        ) {
            scanningAreaPath.value.reset()
            cameraBoundaryPath.value.reset()
            barcodeRectPath.value.reset()

            val prevWidth = (w.value).toFloat()
            val prevHeight = (h.value).toFloat()

            // The frame is 1/1.3 of the box width and 1/1.4 of its height, centered. Example: a
            // 1040 x 900 box gives a side of 800 and a height of about 642.9, so start is (120,
            // about 128.6).
            val sideLength = prevWidth / 1.3f
            val headL = prevHeight / 1.4f

            // Each corner gets two 120 px arms drawn from the corner along its two edges, toward
            // the inside of the frame.
            val start = Offset((prevWidth - sideLength) / 2, (prevHeight - headL) / 2)

            // left top
            drawLine(
                Color.Green,
                start,
                Offset(start.x + 120f, start.y),
                scanningFrameStrokeSize
            )
            drawLine(
                Color.Green,
                start,
                Offset(start.x, start.y + 120f),
                scanningFrameStrokeSize
            )

            // top right
            val topRight = Offset(start.x + sideLength, start.y)
            drawLine(
                Color.Green,
                topRight,
                Offset(topRight.x - 120f, topRight.y),
                scanningFrameStrokeSize
            )
            drawLine(
                Color.Green,
                topRight,
                Offset(topRight.x, topRight.y + 120f),
                scanningFrameStrokeSize
            )

            // left bottom
            val leftBottom = Offset(start.x, start.y + headL)
            // The bottom corners sit at start.y + headL, so their vertical arms subtract 120 to
            // point up.
            drawLine(
                Color.Green,
                leftBottom,
                Offset(leftBottom.x, leftBottom.y - 120f),
                scanningFrameStrokeSize
            )
            drawLine(
                Color.Green,
                leftBottom,
                Offset(leftBottom.x + 120f, leftBottom.y),
                scanningFrameStrokeSize
            )

            // bottom right
            val rightBottom = Offset(start.x + sideLength, start.y + headL)
            drawLine(
                Color.Green,
                rightBottom,
                Offset(rightBottom.x, rightBottom.y - 120f),
                scanningFrameStrokeSize
            )
            drawLine(
                Color.Green,
                rightBottom,
                Offset(rightBottom.x - 120f, rightBottom.y),
                scanningFrameStrokeSize
            )

        }

         // The spinner overlays the preview until setupCameraPreview sets the flag false.
         if (cameraInitTask.value) {
             // Loading indicator while the camera is being set up
             Box(modifier = Modifier
                 .fillMaxWidth()
                 .fillMaxHeight(), contentAlignment = Alignment.Center) {
                 CircularProgressIndicator(color = Color.Blue)
             }
         }
    }
}

/**
 * Sets the loading flag, gets the camera provider, clears existing bindings, and binds the preview
 * and analysis use cases to the lifecycle owner. It then attaches the preview surface and the
 * analyzer, and clears the flag. If any step throws, the flag stays true and the spinner remains.
 */
private suspend fun setupCameraPreview(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    cameraSelector: CameraSelector,
    previewUseCase: Preview,
    analysisUseCase: ImageAnalysis,
    previewView: PreviewView,
    imageAnalyzer: BarcodeImageAnalyzer,
    cameraInitTask: MutableState<Boolean>
) {
    cameraInitTask.value = true
    val cameraProvider = context.getCameraXProvider()
    // Clears bindings left by an earlier call, so the same use cases can be bound again after a
    // configuration change or an unfreeze.
    cameraProvider.unbindAll()
    cameraProvider.bindToLifecycle(
        lifecycleOwner,
        cameraSelector,
        previewUseCase,
        analysisUseCase,
    )
    previewUseCase.setSurfaceProvider(previewView.surfaceProvider)


    // The analyzer runs on its own executor, not on the caller's thread.
    analysisUseCase.setAnalyzer(imageAnalyzer.analyzerExecutor, imageAnalyzer)
    cameraInitTask.value = false
}

private fun calculateScanningRect(scanningAreaLengthPx: Int, centerPoint: PointF): RectF {
    // The side is 80% of the shorter preview dimension, so the square fits on both axes with a 10%
    // margin on each end of the shorter side.
    val sideLength = scanningAreaLengthPx * 0.8f

    val left: Float = centerPoint.x - sideLength * 0.5f
    val top: Float = centerPoint.y - sideLength * 0.5f

    val right: Float = centerPoint.x + sideLength * 0.5f
    // The bottom edge sits half the side below the center, so the rect is square:
    // with a 500 px side (625 px boundary) it spans 250 above the center and 250 below.
    val bottom: Float = centerPoint.y + sideLength * 0.5f

    return RectF(left, top, right, bottom)
}

/**
 * Measures the string with Paint.getTextBounds. The resulting rect is relative to the text origin
 * on the baseline, so its top is usually negative. Any exception during measuring yields an empty
 * RectF.
 */
private fun calculateInstructionTextRect(
    paint: Paint,
    instructionTextStr: String
): RectF {
    return runCatching {
        val bounds = Rect()
        paint.getTextBounds(instructionTextStr, 0, instructionTextStr.length, bounds)

        RectF(bounds)
    }.getOrNull() ?: android.graphics.RectF()
}
