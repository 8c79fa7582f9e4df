/*
 * Builds a full-screen security details screen from a caller-supplied list and back action. A
 * Scaffold puts a back-navigation header in the top bar and a white box in the body. The box holds
 * a fixed heading, a spacer and a lazily built list of detail rows. Each row copies one item's
 * heading and apiValue into a RouterInfo and takes a label color from the row's position.
 */
package com.bradavo.securityui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.securityui.R
import com.bradavo.securityui.uimodels.NetworkSecurityDetailsUiModel
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.SecurityDetailsListView
import com.bradavo.uitoolkit.compose.models.RouterInfo

@Composable
fun NetworkSecurityDetailsUI(
    primaryColor: Color,
    detailsList: List<NetworkSecurityDetailsUiModel.DetailsItemData>,
    onBackClick: () -> Unit,
) {
    // The system-bar inset padding keeps the whole Scaffold clear of status and navigation bars.
    // The innerPadding passed to the body then pushes the content below the header, so it is not
    // drawn underneath it.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.header_back_img),
                stringResource(R.string.my_network_add_lay),
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The trailing lambda is empty, so the heading triggers nothing here.
                HeadingInfo(stringResource(R.string.add_deta_v4), null, "", stringResource(R.string.people_details_txt)) {}

                // The 20dp spacer separates the fixed heading from the list.
                Spacer(modifier = Modifier.height(20.dp))

                // The list sits inside a Column that does not scroll, so only the LazyColumn
                // scrolls and the heading stays in place.
                LazyColumn {
                    // The color choice uses index <= 2, so with five items rows 0 to 2 use
                    // danger_500 and rows 3 and 4 use black_700. With two items, both rows use
                    // danger_500.
                    itemsIndexed(detailsList) { index, details ->
                        // The first three entries are highlighted
                        val labelColor =
                            if (index <= 2) colorResource(com.bradavo.uitoolkit.R.color.danger_500) else colorResource(
                                com.bradavo.uitoolkit.R.color.black_700
                            )
                        SecurityDetailsListView(
                            labelColor,
                            RouterInfo(
                                title = details.heading,
                                subtitle = details.apiValue
                            )
                        )
                    }
                }
            }

        }

    }
}

@Preview
@Composable
fun ProtectIQDetailsPreview() {
    // The empty list means the preview shows only the header, the heading and the spacer, and the
    // back click does nothing.
    NetworkSecurityDetailsUI(
        primaryColor = Color.Blue,
        detailsList = emptyList()
    ) {}
}
