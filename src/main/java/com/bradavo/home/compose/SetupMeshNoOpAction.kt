/*
 * A do-nothing () -> Unit singleton; its private modifier limits references to this file.
 */
package com.bradavo.home.compose

private object SetupMeshNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
