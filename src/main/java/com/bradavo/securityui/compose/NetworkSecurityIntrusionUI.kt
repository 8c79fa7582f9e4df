/*
 * Renders an editable intrusion-settings screen in Compose, with a cancel/save header, an info
 * heading, a caption, and a scrolling list with one toggle row per SecuritySetting. The caller's
 * SnapshotStateList is the shared state. Each row's toggle writes straight into its setting's
 * enabled field, and save passes that same list instance to onSaveClick, so the caller gets the
 * edited objects. The preview builds a remembered two-item list to show the layout.
 */
package com.bradavo.securityui.compose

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.security.model.SecuritySetting
import com.bradavo.securityui.R
import com.bradavo.uitoolkit.R as UiR
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.SecurityIntrusionItem
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Precondition: every setting whose type is neither 1 nor 2 must carry a non-null name, or
 * composing its row throws a NullPointerException. The list is never resized here; only the
 * enabled field of its elements is changed.
 */
@Composable
fun SecurityIntrusionSettingsUI(
    primaryColor: Color,
    intrusionList: SnapshotStateList<SecuritySetting>,
    onBackClick: () -> Unit,
    onInfoClick: () -> Unit,
    onSaveClick: (List<SecuritySetting>) -> Unit
) {
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp), contentAlignment = Alignment.TopStart) {
                // Arguments are positional, so their order decides meaning: cancel label, save
                // label, color, the two text strings, then the back action and the save action.
                // Swapping the last two would make cancel save.
                MyNetworkEditHeader(
                    stringResource(R.string.cancel),
                    stringResource(R.string.save_send),
                    primaryColor,
                    stringResource(R.string.cancel_txt),
                    stringResource(R.string.save_txt),
                    { onBackClick.invoke() },
                    { onSaveClick.invoke(intrusionList) })
            }
        },
        containerColor = Color.White,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The info button's tap is forwarded unchanged to onInfoClick.
                HeadingInfo(
                    stringResource(R.string.intrusion_settings),
                    infoButton = stringResource(R.string.intrusion_settings_info),
                    testId = stringResource(R.string.people_details_txt),
                    onClick = onInfoClick
                )
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 18.dp, end = 16.dp), contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.security_setting_header),
                        style = TextStyle(
                            color = colorResource(id = UiR.color.black_600),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans
                        )
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
                // fillMaxSize lets the list take the rest of the Column's height and scroll inside
                // it. No item key is supplied, so rows are tracked by position.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(intrusionList) {
                        // For example, type 1 shows the ips_1 string and ignores name. Type 3 with
                        // name "x" shows "x". Type 3 with a null name fails at the !! assertion.
                        val settingName = when (it.type) {
                            1 -> stringResource(R.string.ips_1)
                            2 -> stringResource(R.string.ips_2)
                            else -> it.name!!
                        }

                        // The toggle lambda mutates the captured setting in place rather than
                        // replacing the list element. Whether the row redraws after a toggle
                        // depends on how SecuritySetting stores enabled.
                        SecurityIntrusionItem(
                            primaryColor,
                            settingName,
                            it.enabled,
                            { enable -> it.enabled = enable },
                            stringResource(R.string.security_settings_item)
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun SecurityIntrusionSettingsUIPreview() {
    // remember keeps one list across recompositions of the preview, so toggles in interactive
    // preview are not reset.
    val list = remember {
        // Both entries use types 1 and 2, so the preview shows the resource labels, not "test" or
        // "test2".
        mutableStateListOf(SecuritySetting(1, "test", true), SecuritySetting(2, "test2", true))
    }
    SecurityIntrusionSettingsUI(Color.Red, list, {}, {}, {})
}
