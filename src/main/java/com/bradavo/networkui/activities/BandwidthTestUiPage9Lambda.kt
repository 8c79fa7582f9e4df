/*
 * Empty no-argument callback; invoking it has no effect at all.
 */
package com.bradavo.networkui.activities

class BandwidthTestUiPage9Lambda : Function0<Unit> {
    override fun invoke(){

    }
}
