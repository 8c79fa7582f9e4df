/*
 * Singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationDeviceDetails10Action1 : Function0<Unit> {
    override fun invoke() {}
}
