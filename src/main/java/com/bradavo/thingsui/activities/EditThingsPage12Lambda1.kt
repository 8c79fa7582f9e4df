/*
 * Provides a Function0 callback whose invoke performs no action at all.
 */
package com.bradavo.thingsui.activities

internal object EditThingsPage12Lambda1 : Function0<Unit> {
  override fun invoke() {

  }
}
