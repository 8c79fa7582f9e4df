/*
 * Draws one lazy-list item for a person's options: an 8 dp gap, the options section title, a
 * padded row with an on/off status view and its toggle, then a divider. The checked value lives in
 * a Ref.BooleanRef shared with the caller. Each composition reads it for both the On/Off subtitle
 * and the toggle position, and a user toggle writes it before notifying the caller.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.people.OnOffStatusView
import kotlin.jvm.internal.Ref

/**
 * Switch toggle item for People Detail view.
 * Shows the options section title, an "Internet Access" label with On/Off status and
 * toggle switch inside OnOffStatusView, followed by a divider.
 *
 * @param switchChecked Shared mutable switch state.
 * @param onSwitchToggle Callback when the switch is toggled by the user.
 */
internal class PeopleViewSwitchItem(
    private val switchChecked: Ref.BooleanRef,
    private val onSwitchToggle: (Boolean) -> Unit
) {
    /**
     * As a LazyItemScope extension it can only be called inside a lazy list item, though the body
     * uses nothing from that scope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(8.dp))
        SectionBreakTitle(
            label = stringResource(id = R.string.options_v4),
            testId = stringResource(id = R.string.option_txt)
        )
        // With End arrangement and one Column child, the status view sits at the row's trailing
        // edge. Padding is 20 dp start, 16 dp top and 18 dp end, with none at the bottom.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 20.dp,
                    top = 16.dp,
                    end = 18.dp
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Status text follows the current switch state
                val onOffRes = if (switchChecked.element) R.string.on_v4 else R.string.off_v4
                // Inside onSelect the holder is updated before the callback runs, so a callback
                // that reads the shared Ref already sees the new value. For example, turning the
                // switch on sets element to true and then calls onSwitchToggle(true).
                OnOffStatusView(
                    title = stringResource(id = R.string.internet_access),
                    subtitle = stringResource(id = onOffRes),
                    status = switchChecked.element,
                    isEnabled = true,
                    internetAccessTestId = stringResource(id = R.string.people_edit_controls_name_txt),
                    statusTestId = stringResource(id = R.string.people_edit_controls_status_txt),
                    testId = stringResource(id = R.string.switch_btn_lay),
                    onSelect = { checked ->
                        switchChecked.element = checked
                        onSwitchToggle(checked)
                    }
                )
            }
        }
        DividerView()
    }
}
