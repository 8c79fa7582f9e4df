package com.bradavo.home.activities.scandevice.mlkitsetup

import android.graphics.RectF
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs each camera frame through the ML Kit scanner and emits the barcodes found, with the frame
 * size as the preview shows it (width and height swapped for a rotated frame).
 */
class BarcodeImageAnalyzer(private val barcodeScanner: BarcodeScanner) : ImageAnalysis.Analyzer {

    val analyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    val barcodes = MutableSharedFlow<Pair<List<Barcode>, RectF>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }
        val rotation = imageProxy.imageInfo.rotationDegrees
        val imageSize = if (rotation % 180 == 0) {
            RectF(0f, 0f, imageProxy.width.toFloat(), imageProxy.height.toFloat())
        } else {
            RectF(0f, 0f, imageProxy.height.toFloat(), imageProxy.width.toFloat())
        }
        // The frame is closed only when the scanner is done with it, so CameraX sends the next one.
        barcodeScanner.process(InputImage.fromMediaImage(mediaImage, rotation))
            .addOnSuccessListener { barcodes.tryEmit(it to imageSize) }
            .addOnCompleteListener { imageProxy.close() }
    }
}
