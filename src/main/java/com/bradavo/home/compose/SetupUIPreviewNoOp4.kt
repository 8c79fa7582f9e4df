/*
 * A singleton function value that does nothing on each call; since it is private, nothing outside
 * this file can use it.
 */
package com.bradavo.home.compose

private object SetupUIPreviewNoOp4 : () -> Unit {
    override fun invoke() = Unit
}
