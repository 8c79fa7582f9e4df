/*
 * Singleton function object accepting a String; invocation leaves all state untouched.
 */
package com.bradavo.networkui.compose

internal object StringAction2 : (String) -> Unit {
    override operator fun invoke(it: String) {}
}
