/*
 * Maps each batch of barcodes and image size from the camera analyzer through the boundary
 * analyzer into a flow of scanning results, and keeps a preview freeze flag in LiveData. The
 * scanning area and camera boundary are only passed on to the boundary analyzer, which holds them.
 * onCleared closes the scanner and shuts down the analyzer's executor.
 */
package com.bradavo.home.viewmodels

import android.graphics.RectF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bradavo.home.activities.scandevice.mlkitsetup.BarcodeImageAnalyzer
import com.bradavo.home.activities.scandevice.mlkitsetup.BarcodeResultBoundaryAnalyzer
import com.bradavo.home.activities.scandevice.model.ScanningResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Turns the barcodes the camera analyzer finds into scanning results placed against the frame,
 * and holds whether the camera preview is frozen.
 */
class BarcodeScanningViewModel(
    private val barcodeScanner: BarcodeScanner,
    val barcodeImageAnalyzer: BarcodeImageAnalyzer,
    private val barcodeResultBoundaryAnalyzer: BarcodeResultBoundaryAnalyzer
) : ViewModel() {

    /**
     * Each emitted pair is destructured and analyzed once for each collector of this flow.
     */
    val scanningResult: Flow<ScanningResult> = barcodeImageAnalyzer.barcodes.map { (barcodes, imageSize) ->
        barcodeResultBoundaryAnalyzer.analyze(barcodes, imageSize)
    }

    private val _freezeCameraPreview = MutableLiveData(false)
    val freezeCameraPreview: LiveData<Boolean> = _freezeCameraPreview

    fun freezeCameraPreview(freeze: Boolean) {
        // Assigning value uses setValue, so callers must be on the main thread.
        _freezeCameraPreview.value = freeze
    }

    fun onBarcodeScanningAreaReady(scanningArea: RectF) {
        barcodeResultBoundaryAnalyzer.onBarcodeScanningAreaReady(scanningArea)
    }

    fun onCameraBoundaryReady(cameraBoundary: RectF) {
        barcodeResultBoundaryAnalyzer.onCameraBoundaryReady(cameraBoundary)
    }

    override fun onCleared() {
        barcodeScanner.close()
        barcodeImageAnalyzer.analyzerExecutor.shutdown()
    }
}
