/*
 * Empty no-argument callback that does nothing when invoked.
 */
package com.bradavo.networkui.activities

class BandwidthTestUiPage10Lambda : Function0<Unit> {
    override fun invoke(){

    }
}
