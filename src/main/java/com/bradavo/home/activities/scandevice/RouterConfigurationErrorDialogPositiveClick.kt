/*
 * No-argument object callback whose invoke returns immediately without side effects.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationErrorDialogPositiveClick : Function0<Unit> {
    override fun invoke() {}
}
