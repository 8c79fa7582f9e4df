/*
 * Renders an alerts screen in Jetpack Compose: a fixed top bar with back and settings controls, a
 * heading, the caller's alert-count text and a filter and options bar, above a scrolling list of
 * swipeable alert rows. The screen holds no alert data of its own; every filter choice, bulk
 * action and row action goes back to the caller through callbacks, and row actions are keyed by
 * the alert's notificationId. Two pieces of state live here. One is the select-all flag, shared
 * between the options bar and the row backgrounds. The other is the swiped-open row index, shared
 * by all rows and cleared after any row action or a tap on empty space.
 */
package com.bradavo.alertsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.alertsui.R
import com.bradavo.uitoolkit.compose.basic.AlertsFilterAndOptionsBar
import com.bradavo.uitoolkit.compose.basic.HeaderWithBackAndSettings
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.draggable.AlertItem
import com.bradavo.uitoolkit.compose.draggable.MContentItemDelete
import com.bradavo.uitoolkit.compose.draggable.SwipeList
import com.bradavo.uitoolkit.compose.models.AlertItemModel
import com.bradavo.uitoolkit.compose.models.AlertsFilterModel

/**
 * The caller owns alertsList, alertCount and selectedFilter, and must recompose with new values
 * after a callback such as onAlertDelete fires, because nothing here removes or updates rows
 * itself.
 */
@Composable
fun AlertsUi(
    primaryColor: Color,
    isBradavoDevice: Boolean = true,
    alertsList: List<AlertItemModel>,
    alertCount: String,
    onBackClick: () -> Unit = { },
    onSettingsClick: () -> Unit = { },
    selectedFilter: String = "",
    filtersList: List<AlertsFilterModel>,
    onFilterSelected: (String) -> Unit = { },
    onAlertDelete: (String) -> Unit = { },
    onMarkAsRead: (String) -> Unit = { },
    onMarkAllAsRead: () -> Unit = { },
    onDeleteAll: () -> Unit = { },
    onAlertsSelected: (String) -> Unit = { },
    selectAllAvailable: Boolean = false,
    markAllAsReadAvailable: Boolean = false
) {
    // Remembered across recompositions and passed to AlertsFilterAndOptionsBar as the MutableState
    // itself, so a change made there is read by every row's background below; it starts false.
    val selectAllClicked = remember { mutableStateOf(false) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block below.
    val alertCountTestId = stringResource(R.string.alerts_count_txt)
    // Insets are applied around the whole Scaffold. The Scaffold measures the topBar column and
    // hands its height to the content as innerPadding, so the list starts below the filter bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HeaderWithBackAndSettings(
                    testIdBackBtn = stringResource(id = R.string.alerts_title_back_img),
                    testIdSettingsBtn = stringResource(id = R.string.alerts_settings_img),
                    onBackClick = onBackClick,
                    onSettingsClick = onSettingsClick
                )
                HeadingInfo(
                    title = stringResource(id = R.string.alerts),
                    testId = stringResource(id = R.string.alerts_txt),
                    infoButton = "",
                    onClick = {
                    })

                Spacer(modifier = Modifier.height(5.dp))

                Text(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .semantics { testTag = alertCountTestId },
                    text = alertCount,
                    style = TextStyle(
                        color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = com.bradavo.uitoolkit.compose.uiThemes.openSans
                    )
                )

                Spacer(modifier = Modifier.height(15.dp))

                // A filter picked in the bar reaches the caller through onFilterSelected. orEmpty
                // turns a null choice into an empty string, so the caller's callback always
                // receives a non-null String.
                AlertsFilterAndOptionsBar(
                    primaryColor = primaryColor,
                    selectedFilter = selectedFilter,
                    selectAllClicked = selectAllClicked,
                    filterList = filtersList,
                    selectAllAvailable = selectAllAvailable,
                    markAllAsReadAvailable = markAllAsReadAvailable,
                    onMarkAllReadClick = onMarkAllAsRead,
                    onDeleteAll = onDeleteAll,
                    onFilterSelected = { onFilterSelected(it.orEmpty()) },
                    testId = stringResource(id = R.string.alerts_all_img)
                )
            }
        },

        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White)
            ) {
                // Index of the swiped-open row, or null for none. One instance is handed to every
                // SwipeList, and each row action below sets it back to null.
                val swipedItemIndex = remember { mutableStateOf<Int?>(null) }
                // Paired with indication = null, this source gives the background tap no ripple or
                // pressed effect. It is remembered so the same source survives recomposition.
                val source = remember { MutableInteractionSource() }
                // Tapping outside the items closes any swiped-open item
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(indication = null,
                            interactionSource = source,
                            onClick = { swipedItemIndex.value = null })
                ) {
                    LazyColumn {
                        // itemsIndexed supplies each row's position as index, and no key is given,
                        // so after a delete the following rows move to new indices. The front
                        // content is tinted with primaryColor at 6% alpha only when both
                        // selectAllAvailable and selectAllClicked are true. For example, if
                        // selectAllAvailable is false, a set flag still leaves every row white.
                        // The content behind is a delete button.
                        itemsIndexed(alertsList) { index, item ->
                            SwipeList(
                                index = index,
                                firstContent = {
                                    AlertItem(primaryColor = primaryColor,
                                        Modifier.background(
                                            if (selectAllAvailable && selectAllClicked.value) primaryColor.copy(
                                                alpha = 0.06f
                                            )
                                            else Color.White
                                        ),
                                        alertTime = item.timestamp,
                                        alertDescription = item.message,
                                        isRead = item.isRead,
                                        onMarkAsRead = {
                                            onMarkAsRead(item.notificationId)
                                            swipedItemIndex.value = null
                                        },
                                        onAlertsSelected = {
                                            onAlertsSelected(item.notificationId)
                                            swipedItemIndex.value = null
                                        })
                                },
                                secondContent = { modifier ->
                                    MContentItemDelete(modifier,
                                        onClick = {
                                            onAlertDelete(item.notificationId)
                                            swipedItemIndex.value = null
                                        },
                                        stringResource(R.string.delete_lt)
                                    )
                                },
                                swipedItemIndex = swipedItemIndex
                            )
                        }
                    }
                }
                // Box stacks its children, so the divider is drawn after and over the list at the
                // Box's default top-start position, not beneath the list.
                BandwidthDivider()
            }
        }
    )
}


/**
 * Preview with fixed sample alerts and no filters; isBradavoDevice is passed but AlertsUi never
 * reads it.
 */
@Composable
@Preview
fun AlertsUiPreview() {
    // selectAllAvailable is true here but selectAllClicked starts false, so the sample rows render
    // white until select-all is toggled in the options bar. With an empty filtersList, the bar has
    // no filters to offer.
    AlertsUi(
        primaryColor = colorResource(R.color.primary),
        isBradavoDevice = false,
        alertsList = listOf(
            AlertItemModel("svadv", "ashdhs", false, "12019201L"),
            AlertItemModel("svadv1", "ashdhs", false, "12019201L"),
            AlertItemModel("svadva", "ashdhs", false, "12019201L"),
            AlertItemModel("svadv4", "ashdhs", true, "12019201L")
        ),
        alertCount = "10 Alerts \u2022 1 Unread",
        filtersList = listOf(),
        selectAllAvailable = true,
        markAllAsReadAvailable = true
    )
}
