/*
 * A singleton that implements () -> Unit and returns Unit at once; it is file-private, so other
 * files cannot see it.
 */
package com.bradavo.home.compose

private object ScanSatellitePreviewNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
