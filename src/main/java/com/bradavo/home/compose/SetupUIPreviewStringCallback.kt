/*
 * A single shared (String) -> Unit instance that ignores whatever string it receives, reachable
 * only from this file.
 */
package com.bradavo.home.compose

/** Preview-only no-op callback. */
private object SetupUIPreviewStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
