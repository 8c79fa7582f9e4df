package com.bradavo.peopleui.peoplecompose

import kotlin.jvm.internal.Ref

internal class SwitchToggleHandler(
    val switchChecked: Ref.BooleanRef,
    val onSwitchToggle: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Stores the inverted value before forwarding the toggle.
        switchChecked.element = !checked
        onSwitchToggle.invoke(checked)
    }
}
