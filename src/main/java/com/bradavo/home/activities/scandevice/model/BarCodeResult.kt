/*
 * Pairs a detected ML Kit barcode with a RectF position for it.
 */
package com.bradavo.home.activities.scandevice.model

import android.graphics.RectF
import com.google.mlkit.vision.barcode.common.Barcode

data class BarCodeResult(
    val barCode: Barcode,
    val globalPosition: RectF
)
