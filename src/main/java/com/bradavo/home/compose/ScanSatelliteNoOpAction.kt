/*
 * A zero-argument function object whose call does nothing; being private, only this file can
 * reference it.
 */
package com.bradavo.home.compose

private object ScanSatelliteNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
