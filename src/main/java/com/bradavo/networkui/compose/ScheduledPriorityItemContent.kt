/*
 * Renders one schedule entry inside a lazy list: a row of day chips, a start/end time picker and
 * an optional delete button, stacked in a column. It holds no state of its own. Each chip's look
 * comes from the `isClicked` flag of the `ScheduleDays` item passed in. Taps, time picks and
 * delete presses are only forwarded to the caller's callbacks, so the caller must change the data
 * and recompose for anything on screen to update.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.networkui.R
import com.bradavo.networkui.activities.ScheduledPriorityActivity
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.people.TimeForEveryDayUi
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.text.SimpleDateFormat

/**
 * Extends `LazyItemScope`, so it can only be called from inside a lazy list item. Both
 * `SimpleDateFormat` instances and the time strings are passed unchanged to `TimeForEveryDayUi`,
 * along with the two time callbacks.
 */
@Composable
internal fun LazyItemScope.ScheduledPriorityItemContent(
    startTime: String,
    endTime: String,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    startTimeSelected: (String) -> Unit,
    endTimeSelected: (String) -> Unit,
    isShowDelete: Boolean,
    scheduleDays: List<ScheduledPriorityActivity.ScheduleDays>,
    primaryColor: Color,
    onDayClicked: (ScheduledPriorityActivity.ScheduleDays) -> Unit,
    onDeleteClick: () -> Unit
) {
    Column {
        SectionBreakTitle(stringResource(R.string.set_a_schedule), "")
        // Day-of-week selector: one round chip per day, highlighted when selected
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 20.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each chip's test tag is its position in `scheduleDays`, so the first chip is tagged
            // "0". Reordering the list changes which day a tag points to. The `remember` call is
            // keyed by position in the composition, so each chip keeps its own interaction source.
            scheduleDays.forEachIndexed { index, days ->
                Box(
                    modifier = Modifier
                        .padding(5.dp)
                        .semantics { testTag = index.toString() }
                        .border(
                            1.dp,
                            if (days.isClicked) primaryColor else colorResource(com.bradavo.uitoolkit.R.color.grey_3),
                            CircleShape
                        )
                        .background(
                            if (days.isClicked) primaryColor else colorResource(com.bradavo.uitoolkit.R.color.white),
                            CircleShape
                        )
                        .padding(5.dp)
                        .sizeIn(minWidth = 25.dp, minHeight = 25.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onDayClicked(days) }
                ) {
                    // The label is white on a selected chip, to contrast with the `primaryColor`
                    // fill, and dark grey on an unselected white chip.
                    Text(
                        text = days.days,
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = colorResource(
                                if (days.isClicked) R.color.white else com.bradavo.uitoolkit.R.color.black_600
                            ),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = openSans
                        )
                    )
                }
            }
        }
        // Fixed gap between the day chips and the time picker.
        Spacer(Modifier.height(18.dp))
        // Arguments are passed by position, so this order must match `TimeForEveryDayUi`'s
        // parameter order, with the "from" label before the "to" label.
        TimeForEveryDayUi(
            startTime,
            endTime,
            stringResource(R.string.from),
            stringResource(R.string.to),
            apiTimeFormat,
            displayTimeFormat,
            is24HourFormat,
            startTimeSelected,
            endTimeSelected
        )
        // When `isShowDelete` is false, the delete button and its padded box are not composed at
        // all, so the item ends after the time picker.
        if (isShowDelete) {
            Box(modifier = Modifier.padding(start = 18.dp, top = 15.dp, end = 18.dp, bottom = 18.dp)) {
                // The trailing lambda only calls `onDeleteClick`. Any confirmation step or removal
                // from the list is left to the caller.
                DeleteButton(
                    stringResource(R.string.delete_priority),
                    stringResource(R.string.traffic_delete_lay),
                    { onDeleteClick() }
                )
            }
        }
    }
}
