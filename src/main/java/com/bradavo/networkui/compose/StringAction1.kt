/*
 * Singleton function object that takes a String and ignores it on every call.
 */
package com.bradavo.networkui.compose

internal object StringAction1 : (String) -> Unit {
    override operator fun invoke(it: String) {}
}
