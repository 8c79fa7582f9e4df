/*
 * Renders a detail screen for one Arlo service: a header bar whose back action calls the caller's
 * onBackClick, then a heading with the device name and three label rows for battery, plan and
 * model, each followed by a divider. The plan row turns the raw plan id into display text through
 * getPlanIdText. That function reads string resources, so it must run inside composition. Two
 * parameterless composables feed fixed sample models into the screen, and every test id comes from
 * a string resource.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.LabelWithInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.ArloServiceListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo

@Composable
fun ArloServiceDetailUi(
    serviceList: ArloServiceListModel,
    onBackClick: () -> Unit = {}
) {
    // The system-bar insets padding keeps the header clear of the status and navigation bars, and
    // the content padding the Scaffold supplies is applied to the Box so rows are not drawn under
    // the top bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(R.string.my_network_back_lay),
                testIdAddBtn = stringResource(R.string.my_network_add_lay),
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)
            .background(Color.White)) {
            Column {
                HeadingInfo(title = serviceList.deviceName,
                    testId = stringResource(R.string.bedroom_name_txt))

                Column(modifier = Modifier.padding(start = 16.dp)) {
                    // The battery value is passed twice, as the visible description and as the
                    // battery argument, along with a separate test id for the status icon.
                    LabelWithInfo(label = stringResource(R.string.battery_level),
                        description = serviceList.battery, battery = serviceList.battery,
                        testIdForInfo = stringResource(R.string.battery_status_txt),
                        batteryIconId = stringResource(R.string.status_img)
                    )
                }

                // A divider follows every row, including the last, so the list ends with a rule.
                DividerView()

                Column(modifier = Modifier.padding(start = 16.dp)) {
                    LabelWithInfo(label = stringResource(R.string.plan),
                        description = getPlanIdText(serviceList.planId),
                        testIdForInfo = stringResource(R.string.plan_status_txt)
                    )
                }

                DividerView()

                Column(modifier = Modifier.padding(start = 16.dp)) {
                    LabelWithInfo(label = stringResource(R.string.model),
                        description = serviceList.modelId,
                        testIdForInfo = stringResource(R.string.model_status_txt)
                    )
                }

                DividerView()
            }
        }
    }
}

@Composable
fun ArloServiceDetailUiPre1(){
    // Both sample screens pass the same name and plan id and differ only in the third and fourth
    // arguments, for example "Low" here against "Good" below.
    ArloServiceDetailUi(serviceList = ArloServiceListModel("Pro4 Famil", "Arlo-Smart-Premier", "Low", "FW123E"))
}

@Composable
fun ArloServiceDetailUiPre(){
    ArloServiceDetailUi(serviceList = ArloServiceListModel("Pro4 Famil", "Arlo-Smart-Premier", "Good", "KL456q"))
}

// Maps a known Arlo plan id to its display name; unknown ids are shown as they are.
@Composable
fun getPlanIdText(planId: String): String {
    // Matching is exact and case-sensitive, so "Arlo-Smart-Elite" resolves to the v4_arlo_4kplan
    // string while "arlo-smart-elite" falls to else and is shown unchanged.
    return when (planId){
        "Arlo-Secure-Plus-Unlimited-Plan" ->
            stringResource(com.bradavo.uitoolkit.R.string.v4_arlo_unlimited_plus)

        "Arlo-Smart-Premier" ->
            stringResource(com.bradavo.uitoolkit.R.string.v4_arlo_2kplan)

        "Arlo-Smart-Elite" ->
            stringResource(com.bradavo.uitoolkit.R.string.v4_arlo_4kplan)
        else -> {planId}
    }
}
