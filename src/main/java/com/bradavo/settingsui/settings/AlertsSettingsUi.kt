/*
 * Draws the alerts settings screen: a header with a back action, a title and explanation, a
 * push-notification switch and, when that switch is on, a scrollable list of per-section alert
 * toggles followed by a reset button. Every value arrives through parameters and every user action
 * leaves through a callback, so the screen changes only when the caller recomposes it with new
 * values. Flipping a row turns that row's category and operation into an AlertTypesUpdateSettings,
 * while the master switch hands its new value back to the caller, which must pass it in again as
 * isNotificationChecked for the list to appear or vanish.
 */
package com.bradavo.settingsui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.settings.model.AlertTypesSettings
import com.bradavo.settings.model.AlertTypesUpdateSettings
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.settings.NotificationsList
import com.bradavo.uitoolkit.compose.basic.settings.SwitchForPasscode
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * notificationsList maps a section heading to the alert rows under it, and its iteration order
 * sets the order of the sections on screen; primaryColor reaches only the reset button.
 */
@Composable
fun AlertsSettingsUi(
    primaryColor: Color = colorResource(id = R.color.primary),
    isBradavoDevice: Boolean = false,
    isNotificationChecked: Boolean = false,
    notificationsList: Map<String, List<AlertTypesSettings>>,
    onBackClick: () -> Unit = {},
    onChanged: (AlertTypesUpdateSettings) -> Unit,
    onClickReset: () -> Unit,
    onNotificationPermissionsSwitchStatusChange: (isChecked: Boolean) -> Unit = {}
) {
    val context = LocalContext.current

    // Padding by the system bar insets keeps the header and content clear of the status and
    // navigation bars, and innerPadding from the Scaffold then pushes the content below the top
    // bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(id = R.string.header_left_img),
                testIdAddBtn = "",
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeadingInfo(
                title = stringResource(id = R.string.alerts),
                infoButton = "",
                testId = stringResource(id = R.string.content_filtering_lay),
                onClick = {

                }
            )
            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(id = R.string.manage_which_alerts),
                modifier = Modifier.padding(start = 18.dp, end = 16.dp),
                style = TextStyle(
                    color = colorResource(R.color.black_600),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
            )

            Spacer(modifier = Modifier.height(15.dp))

            // SpaceBetween puts the label at the start and the switch at the end, whatever the
            // label's length.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 18.dp, end = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.allow_push_notifications),
                    style = TextStyle(
                        color = colorResource(R.color.black_700),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )
                // The switch holds no state of its own: it shows isNotificationChecked and reports
                // taps, so unless the caller feeds the new value back, neither the switch nor the
                // list below changes.
                SwitchForPasscode(
                    isChecked = isNotificationChecked,
                    onCheckedChange = onNotificationPermissionsSwitchStatusChange,
                    testId = stringResource(id = R.string.push_switch)
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // When the switch is off, no alert rows, no reset button and no trailing spacers are
            // composed at all.
            if(isNotificationChecked) {
                // weight(1f) gives the list only the height left after the fixed rows above, so it
                // scrolls inside that space.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    notificationsList
                        .mapKeys {
                            // Any key equal to "<App Name>" in any letter case, such as "<app
                            // name>", is shown under the heading GENERAL. mapKeys keeps the source
                            // order, but if the map also holds a "GENERAL" key, the later of the
                            // two entries overwrites the earlier one and only one of those
                            // sections is listed.
                            if (it.key.equals(other = "<App Name>", ignoreCase = true)) "GENERAL"
                            else it.key
                        }.forEach { (key, notificationSettings) ->
                            item {
                                // Each section contributes one heading item ahead of its rows, and
                                // a section with an empty list shows only this heading.
                                SectionBreakTitle(
                                    title = key,
                                    contentDescription = stringResource(id = R.string.relative_lay_cat6)
                                )
                            }
                            // items passes the row's index, and every read inside the row goes
                            // back to notificationSettings by that index.
                            items(notificationSettings.size) {
                                NotificationsList(
                                    label = notificationSettings[it].displayName,
                                    testId = stringResource(id = R.string.categories_switch),
                                    isChecked = notificationSettings[it].isEnabled,
                                    onChanged = { isChecked ->
                                        onChanged(
                                            AlertTypesUpdateSettings(
                                                notificationSettings[it].category,
                                                notificationSettings[it].operation,
                                                isChecked.toString()
                                            )
                                        )
                                    }
                                )
                            }

                        }

                    item {
                        Spacer(modifier = Modifier.height(16.dp))

                    }

                    item {
                        // The reset button appears only when at least one section exists; an empty
                        // map leaves just the two spacers in the list.
                        if (notificationsList.isNotEmpty()) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(43.dp)
                                    .padding(
                                        horizontal = 18.dp
                                    )
                                    .align(alignment = Alignment.CenterHorizontally),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Reset passes no arguments, so the caller decides what the
                                // defaults are and must supply the refreshed map for the rows to
                                // show them.
                                PopUpCancelBtn(
                                    primaryColor = primaryColor,
                                    cancelBtnTestId = stringResource(id = R.string.reset_settings_to_default),
                                    label = stringResource(id = R.string.reset_to_default),
                                    onClick = onClickReset
                                )
                            }
                        }
                    }

                    // This spacer leaves room below the reset button at the end of the scrolled
                    // list.
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }


            }

        }

    }
}
