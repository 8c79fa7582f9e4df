/*
 * Draws one lazy-list item that shows a time-limit navigation entry for a person: a fixed label, a
 * status value computed by the UI model, and a tap that forwards to the supplied callback. The
 * item holds no state of its own. On each composition it reads the model and passes the result,
 * plus test ids, into the toolkit's PeopleDetailForTimeLimits view.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.uitoolkit.compose.basic.people.PeopleDetailForTimeLimits

/**
 * Time Limit nav-option item for People Detail view.
 *
 * @param model Provides the time limit status via getTimeLimitStatus(Context).
 * @param onTimeLimitClick Callback on item click.
 */
internal class TimeLimitItem(
    private val model: PeopleDetailUiModel,
    private val onTimeLimitClick: () -> Unit
) {
    /**
     * Like the switch item, this is callable only within a LazyItemScope and does not use that
     * scope's members.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Padding is only 16 dp top and 4 dp end, with none at the start or bottom.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 16.dp,
                    end = 4.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The status is recomputed from the model with the composition's current Context
                // each time this item recomposes, and nothing is cached here.
                val timeLimitStatus = model.getTimeLimitStatus(LocalContext.current)
                // The name and status test ids reuse the same string resources as the switch
                // item's OnOffStatusView.
                PeopleDetailForTimeLimits(
                    label = stringResource(id = R.string.bed_time),
                    value = timeLimitStatus,
                    testId = stringResource(id = R.string.people_detail_option_click),
                    onClick = { onTimeLimitClick() },
                    timeLimitTextTestId = stringResource(id = R.string.people_edit_controls_name_txt),
                    timeLimitValueTextId = stringResource(id = R.string.people_edit_controls_status_txt),
                    arrowTestId = stringResource(id = R.string.people_edit_controls_arrow_img)
                )
            }
        }
    }
}
