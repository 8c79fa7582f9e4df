/*
 * Builds the ML Kit barcode scanner and the two analyzers used with it. Each call returns a new
 * instance, so the image analyzer uses whichever scanner the caller passes in.
 */
package com.bradavo.home.activities.scandevice.mlkitsetup

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Builds the scanner, image analyzer and boundary analyzer that the scan screens hand to
 * BarcodeScanningViewModel.
 */
object DependencyProvider {

    /**
     * All formats are enabled, so detection is not limited to QR codes.
     */
    fun provideBarcodeScanner(): BarcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
    )

    fun provideBarcodeImageAnalyzer(barcodeScanner: BarcodeScanner): BarcodeImageAnalyzer =
        BarcodeImageAnalyzer(barcodeScanner)

    fun provideBarcodeResultBoundaryAnalyzer(): BarcodeResultBoundaryAnalyzer =
        BarcodeResultBoundaryAnalyzer()
}
