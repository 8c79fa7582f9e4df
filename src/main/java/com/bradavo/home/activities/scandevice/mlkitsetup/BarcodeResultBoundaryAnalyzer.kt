package com.bradavo.home.activities.scandevice.mlkitsetup

import android.graphics.Rect
import android.graphics.RectF
import com.bradavo.home.activities.scandevice.model.BarCodeResult
import com.bradavo.home.activities.scandevice.model.ScanningResult
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Places a detected barcode in the camera view and tells where it lies against the scanning
 * frame drawn over the preview.
 */
class BarcodeResultBoundaryAnalyzer {

    private var scanningArea = RectF()
    private var cameraBoundary = RectF()

    fun onBarcodeScanningAreaReady(scanningArea: RectF) {
        this.scanningArea = scanningArea
    }

    fun onCameraBoundaryReady(cameraBoundary: RectF) {
        this.cameraBoundary = cameraBoundary
    }

    fun analyze(barcodes: List<Barcode>, imageSize: RectF): ScanningResult {
        val barcode = barcodes.firstOrNull { !it.displayValue.isNullOrEmpty() }
            ?: return ScanningResult.OutOfBoundary()
        val result = BarCodeResult(barcode, toCameraBoundary(barcode.boundingBox ?: Rect(), imageSize))
        // Before the frame has been laid out there is nothing to compare with, so the code is taken.
        if (scanningArea.isEmpty || cameraBoundary.isEmpty) {
            return ScanningResult.PerfectMatch(barCodeResult = result)
        }
        val position = result.globalPosition
        return when {
            scanningArea.contains(position) && position.width() >= scanningArea.width() * 0.3f ->
                ScanningResult.PerfectMatch(barCodeResult = result)

            scanningArea.contains(position) -> ScanningResult.InsideBoundary(barCodeResult = result)
            RectF.intersects(scanningArea, position) -> ScanningResult.BoundaryOverLap(barCodeResult = result)
            else -> ScanningResult.OutOfBoundary()
        }
    }

    /** The preview fills the camera view centred, so the frame is scaled by the larger ratio. */
    private fun toCameraBoundary(box: Rect, imageSize: RectF): RectF {
        if (imageSize.isEmpty || cameraBoundary.isEmpty) return RectF(box)
        val scale = maxOf(cameraBoundary.width() / imageSize.width(), cameraBoundary.height() / imageSize.height())
        val offsetX = (cameraBoundary.width() - imageSize.width() * scale) / 2f
        val offsetY = (cameraBoundary.height() - imageSize.height() * scale) / 2f
        return RectF(
            box.left * scale + offsetX, box.top * scale + offsetY,
            box.right * scale + offsetX, box.bottom * scale + offsetY
        )
    }
}
