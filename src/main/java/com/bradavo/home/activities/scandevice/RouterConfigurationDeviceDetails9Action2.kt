/*
 * Function0 singleton whose invoke body is empty, so calling it does nothing.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationDeviceDetails9Action2 : Function0<Unit> {
    override fun invoke() {}
}
