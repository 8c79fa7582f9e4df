/*
 * Renders a settings screen for one service: a top header with a back action, a header showing the
 * service's display and key names, and one captioned switch for enabling the service. The screen
 * holds no state. The switch reflects the isEnabled value the caller passes and reports toggles
 * through onCheckedChange, so the caller must pass the new value back for the switch to change.
 */
package com.bradavo.networkui.compose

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.TextWithSwitchButton
import com.bradavo.uitoolkit.compose.basic.mynetwork.StartIconHeader

/**
 * primaryColor defaults to the toolkit's primary color resource, read during composition. A null
 * onBackClick is replaced with an empty lambda before it reaches the header, so the back button
 * then does nothing.
 */
@Composable
fun GlobalServiceUI(
    isBradavoDevice: Boolean = false,
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    serviceDisplayName: String,
    serviceKeyName: String,
    isEnabled: Boolean,
    onBackClick: (() -> Unit) ? = { },
    onCheckedChange: (Boolean) -> Unit
) {
    // System-bar insets pad the whole scaffold. The Box below adds the scaffold's contentPadding
    // after a 16 dp start padding, so content clears both the bars and the header.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(false,
                testIdBackBtn = stringResource(R.string.my_network_back_lay),
                testIdAddBtn = stringResource(R.string.my_network_add_lay),
                onBackClick = onBackClick ?: {}
            )
        },
        containerColor = Color.White
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp)
                .padding(contentPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header gets primaryColor, the display name and the key name, plus two
                // content descriptions taken from string resources.
                StartIconHeader(
                    primaryColor,
                    serviceDisplayName,
                    keyName = serviceKeyName,
                    contentDescriptionMain = stringResource(R.string.container_name_txt),
                    contentDescriptionName = stringResource(R.string.services_img)
                )
                // isChecked comes straight from isEnabled and onCheckedChange is passed through
                // unchanged, so saving the new state is up to the caller.
                TextWithSwitchButton(
                    switchButtonCaption = stringResource(R.string.enable_service),
                    isChecked = isEnabled,
                    onCheckedChange = onCheckedChange,
                    testIdForCaption = stringResource(R.string.ena_desa_caption),
                    testIdForSwitchButton = stringResource(R.string.ena_desa_switch_btn)
                )
            }
        }
    }
}

@Preview(
    name = "Live Area Preview",
    showSystemUi = true
)
@Composable
fun ServiceDetail(){
    // isEnabled is fixed at true and onCheckedChange does nothing, so the preview switch stays on
    // when tapped.
    GlobalServiceUI(
        isBradavoDevice = true,
        serviceDisplayName = "ProtectIQ",
        serviceKeyName = "CIES",
        isEnabled = true,
        onCheckedChange = {}
    )
}
