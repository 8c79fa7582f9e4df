/*
 * A singleton no-argument callback with an empty invoke and no side effects.
 */
package com.bradavo.settingsui.settings

import kotlin.jvm.internal.Lambda

internal object SettingsUiPreviewTwoNoOp1 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

    }
}
