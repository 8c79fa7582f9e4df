/*
 * Empty no-argument action object; calling invoke performs no work at all.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationDeviceDetails9Action1 : Function0<Unit> {
    override fun invoke() {}
}
