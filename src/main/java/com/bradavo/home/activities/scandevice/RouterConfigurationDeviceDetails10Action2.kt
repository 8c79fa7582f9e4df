/*
 * Stateless object implementing Function0; invoking it has no effect.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationDeviceDetails10Action2 : Function0<Unit> {
    override fun invoke() {}
}
