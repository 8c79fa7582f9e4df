/*
 * A no-argument function object that returns without doing anything when called.
 */
package com.bradavo.settingsui.settings

import kotlin.jvm.internal.Lambda

internal object SettingsUiNoOp7 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

    }
}
