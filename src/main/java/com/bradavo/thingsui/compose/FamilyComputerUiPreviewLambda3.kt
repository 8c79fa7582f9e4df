/*
 * A callback taking no arguments that performs no action when called.
 */
package com.bradavo.thingsui.compose

internal object FamilyComputerUiPreviewLambda3 : () -> Unit {
    override fun invoke() {
    }
}
