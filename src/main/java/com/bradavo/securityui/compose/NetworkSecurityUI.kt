package com.bradavo.securityui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradavo.security.model.SecuritySummaryModel
import com.bradavo.securityui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.MyNetworkSecurityHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.MyNetworkSecurityOptionItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.NetworkSecurityBarChart
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.NetworkSecurityGraphTabBar
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.ThreatData

/**
 * Network security summary (written from NetworkSecurityActivity, its only caller): the counts and
 * threat graph of the selected time filter (week, month) and type (the drop-down), then the rows
 * that open the details, the trusted list, the intrusion settings and the skipped devices.
 */
@Composable
fun NetworkSecurityUI(
    primaryColor: Color,
    threatUsage: List<ThreatData>,
    selectedItem: Int,
    selectedDropDownString: String,
    securitySummaryData: SecuritySummaryModel?,
    customCiesName: String,
    onFilterItemClick: (Int) -> Unit,
    onSelectedDropDown: (String) -> Unit,
    onBackClick: () -> Unit,
    onTrustedDeviceClick: () -> Unit,
    onMoreDetailsClick: () -> Unit,
    onSecuritySettingsClick: () -> Unit,
    onSkipDeviceClick: () -> Unit,
) {
    val summary = securitySummaryData ?: SecuritySummaryModel()
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = { HeaderLayout(false, stringResource(R.string.header_back_img), onBackClick = onBackClick) },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            // A custom name for the service, when the dashboard gave one, stands as the title.
            HeadingInfo(customCiesName.ifEmpty { stringResource(R.string.security_2) }, null, "", stringResource(R.string.people_details_txt))
            Spacer(Modifier.height(20.dp))
            NetworkSecurityGraphTabBar(
                primaryColor, selectedItem, onFilterItemClick,
                listOf(stringResource(R.string.f_week), stringResource(R.string.f_month)),
                summary.virusDetected, summary.intrusions, summary.webBasedThreats
            )
            Spacer(Modifier.height(20.dp))
            MyNetworkSecurityHeader(stringResource(R.string.security), selectedDropDownString, onSelectedDropDown)
            NetworkSecurityBarChart(threatUsage, selectedDropDownString, stringResource(R.string.security_spinner))
            MyNetworkSecurityOptionItem(
                stringResource(R.string.active_since), summary.activeSince.orEmpty(),
                stringResource(R.string.add_deta_v4_lay), onMoreDetailsClick
            )
            MyNetworkSecurityOptionItem(
                stringResource(R.string.white_list), "${summary.trustedList} " + stringResource(R.string.trustlist_detect_1),
                stringResource(R.string.white_list_lay), onTrustedDeviceClick
            )
            MyNetworkSecurityOptionItem(
                stringResource(R.string.intrusion_settings), stringResource(R.string.intrusion_settings_info),
                stringResource(R.string.intrusion_settings_lay), onSecuritySettingsClick
            )
            MyNetworkSecurityOptionItem(
                stringResource(R.string.skipped_devices),
                if (summary.skippedDevices == 0) stringResource(R.string.all_devices_protected_v4)
                else "${summary.skippedDevices} " + stringResource(R.string.skipped_others_protected),
                stringResource(R.string.skipped_devices_lay), onSkipDeviceClick
            )
        }
    }
}
