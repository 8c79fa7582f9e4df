/*
 * Models the scanner's feedback states, each carrying a string resource ID for the instruction to
 * show. Initial and OutOfBoundary carry no barcode, while the other three require one.
 */
package com.bradavo.home.activities.scandevice.model

import androidx.annotation.StringRes
import com.bradavo.home.R

/**
 * The base class defaults barCodeResult to null. Every subclass overrides instructionResId with a
 * default string, so callers usually pass only the barcode.
 */
sealed class ScanningResult(
    @StringRes open val instructionResId: Int,
    open val barCodeResult: BarCodeResult? = null,
) {
    class Initial(
        override val instructionResId: Int = R.string.point_your_camera_at_a_barcode
    ) : ScanningResult(instructionResId)

    class BoundaryOverLap(
        override val instructionResId: Int = R.string.move_your_camera_to_place_the_barcode_in_the_frame,
        override val barCodeResult: BarCodeResult
    ) : ScanningResult(instructionResId, barCodeResult)

    class OutOfBoundary(
        override val instructionResId: Int = R.string.point_your_camera_at_a_barcode
    ) : ScanningResult(instructionResId)

    class InsideBoundary(
        override val instructionResId: Int = R.string.move_closer_to_the_barcode,
        override val barCodeResult: BarCodeResult
    ) : ScanningResult(instructionResId, barCodeResult)

    class PerfectMatch(
        override val instructionResId: Int = R.string.loading_the_result,
        override val barCodeResult: BarCodeResult
    ) : ScanningResult(instructionResId, barCodeResult)
}
