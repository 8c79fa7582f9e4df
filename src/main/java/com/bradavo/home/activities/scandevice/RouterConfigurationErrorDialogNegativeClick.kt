/*
 * Function0 singleton with an empty invoke, so calling it changes nothing.
 */
package com.bradavo.home.activities.scandevice

object RouterConfigurationErrorDialogNegativeClick : Function0<Unit> {
    override fun invoke() {}
}
