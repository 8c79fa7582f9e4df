/*
 * Renders a screen with one service's header above a list of router rows, each with an on/off
 * switch for that service. The composable holds no state of its own: it draws from the names, list
 * and colour passed in, and hands back clicks and switch toggles to its caller through callbacks.
 * Each switch shows the model's status as given, so a toggle only appears once the caller
 * recomposes with an updated list.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.RgServiceRowItem
import com.bradavo.uitoolkit.compose.basic.StartedText_400_15
import com.bradavo.uitoolkit.compose.basic.mynetwork.StartIconHeader

/**
 * Only serviceDisplayName and serviceKeyName must be supplied; primaryColor's default is read from
 * the toolkit colour resources during composition.
 */
@Composable
fun RGServiceDetailUi(
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    onBackClick : () -> Unit = { },
    serviceDisplayName: String,
    serviceKeyName :String,
    rgServiceList: List<RGServiceListModel> = emptyList(),
    onServiceSwitchClicked : (RGServiceListModel) -> Unit = {},
) {
    // The system bar insets are applied first, and contentPadding is then applied to the Box so
    // the content starts below the header, whose add icon is hidden.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(R.string.my_network_back_lay),
                testIdAddBtn = stringResource(R.string.my_network_add_lay),
                onBackClick = onBackClick,
            )
        },
        containerColor = Color.White
    ) { contentPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(color = Color.White)
        ) {

            Column {

                Column(
                    modifier = Modifier
                        .padding(start = 16.dp)
                ) {
                    // The match ignores case, so "Alexa" and "ALEXA" both take this branch. It
                    // leaves boxBgColor unset, so StartIconHeader's own default applies, and
                    // primaryColor is used only for other keys.
                    if(serviceKeyName.equals("alexa",ignoreCase = true)){
                        StartIconHeader(
                            displayName = serviceDisplayName,
                            keyName = serviceKeyName,
                            contentDescriptionMain = stringResource(R.string.services_img),
                            contentDescriptionName = stringResource(R.string.container_name_txt)
                        )
                    }else{
                        StartIconHeader(
                            boxBgColor = primaryColor,
                            displayName = serviceDisplayName,
                            keyName = serviceKeyName,
                            contentDescriptionMain = stringResource(R.string.services_img),
                            contentDescriptionName = stringResource(R.string.container_name_txt)
                        )

                    }
                }

                Column() {

                    Spacer(modifier = Modifier.height(30.dp))

                    StartedText_400_15(text = stringResource(R.string.enable_service_on) )

                    // An empty list shows only the spacer and the caption above, with no rows or
                    // dividers.
                    rgServiceList.forEach {
                        // The new boolean from the switch is ignored and the whole model is passed
                        // on, so the caller must derive the new state, for example from it.status.
                        // Every row gets the same test IDs.
                        RgServiceRowItem(switchButtonCaption = it.routerName, isChecked = it.status,
                            onCheckChange = { _ -> onServiceSwitchClicked(it) }, testIdForSwitchButton =stringResource(R.string.router_status_switch_btn), testIdForCaption = stringResource(R.string.router_name_txt)
                        )

                        // A divider follows every row, including the last.
                        DividerView()

                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RGServiceUiPreview() {
    // The key "alexa" takes the first header branch, so the danger colour passed here does not
    // reach the header.
    RGServiceDetailUi(
        primaryColor = colorResource(com.bradavo.uitoolkit.R.color.danger),
        serviceDisplayName ="Alexa",
        serviceKeyName = "alexa",
       rgServiceList =  listOf(
            RGServiceListModel("Exos's Router", true, "sdfa1233","Good","1232242"),
            RGServiceListModel("Sample Router", false, "sdfa1233","Good","dfsdf4535df"))
            , onServiceSwitchClicked = {})
}
