/*
 * Shows one service's screen: a back header, a heading with the service's icon and name, and a
 * switch row for each router. The screen is controlled from outside. Each switch shows
 * router.status, and a toggle only reports that router through onCheckedChange, so the switch
 * changes only when the caller supplies a new routerListWithStatus.
 */
package com.bradavo.networkui.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.networkui.uimodels.RGServiceUiModel
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.TextWithSwitchButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.StartIconHeader

// Composable slot that draws nothing.
internal val rgServiceEmptyContent: @Composable () -> Unit = {}

/**
 * primaryColor defaults to the toolkit's danger color resource, read when no value is given; it
 * tints the service icon for every key except "alexa".
 */
@Composable
fun RGServiceUI(
    serviceDisplayName: String,
    serviceKeyName: String,
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.danger),
    onBackClick: () -> Unit = {},
    onCheckedChange: (RGServiceUiModel.RouterDetailWithStatus) -> Unit = {},
    routerListWithStatus: List<RGServiceUiModel.RouterDetailWithStatus>,
) {
    // System-bar insets are padded on the Scaffold and its contentPadding on the inner Box; the
    // bottom bar slot is empty.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.my_network_back_lay),
                stringResource(R.string.my_network_add_lay),
                onBackClickListener = onBackClick,
            )
        },
        bottomBar = {},
        containerColor = Color.White
    ) { contentPadding ->
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp)
                .padding(contentPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The key is compared exactly, so "alexa" gets a null tint while any other
                // spelling or case, such as "Alexa", is tinted with primaryColor.
                StartIconHeader(
                    // the Alexa service keeps its own icon colors
                    colorIcon = if (serviceKeyName == "alexa") null else primaryColor,
                    title = serviceDisplayName,
                    iconName = serviceKeyName,
                    containerName = stringResource(R.string.container_name_txt),
                    imgDesc = stringResource(R.string.services_img),
                )
                // Routers are laid out eagerly in a plain non-scrolling Column, one row per entry
                // in list order; an empty list shows only the heading. Every switch gets the same
                // test tag. The callback drops the new checked value and passes the router as
                // given, so the caller must flip router.status itself.
                routerListWithStatus.forEach { router ->
                    TextWithSwitchButton(
                        text = router.routerName,
                        checked = router.status,
                        checkBoxCaption = stringResource(R.string.ena_desa_caption),
                        testTag =
                            stringResource(R.string.ena_desa_switch_btn),
                        onCheckedChange = {
                            onCheckedChange(router)
                        },
                    )
                }
            }
        }
    }
}

@NightDayFontScalePreviews
@Composable
fun RGServiceUIPreview() {
    // Preview of a tinted service: "CIES" is not "alexa", so the icon takes the default danger
    // color; all three routers start switched off.
    RGServiceUI(
        serviceDisplayName = "ProtectIQ",
        serviceKeyName = "CIES",
        routerListWithStatus = listOf(
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router1",
                status = false,
            ),
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router2",
                status = false,
            ),
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router3",
                status = false,
            )
        )
    )
}

@NightDayFontScalePreviews
@Composable
fun RGServiceUIPreviewFontScale() {
    // The same three routers with the "alexa" key, so this preview shows the untinted-icon branch.
    RGServiceUI(
        serviceDisplayName = "Alexa",
        serviceKeyName = "alexa",
        routerListWithStatus = listOf(
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router1",
                status = false,
            ),
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router2",
                status = false,
            ),
            RGServiceUiModel.RouterDetailWithStatus(
                iconName = "sfahhf35344",
                routerName = "Router3",
                status = false,
            )
        )
    )
}
