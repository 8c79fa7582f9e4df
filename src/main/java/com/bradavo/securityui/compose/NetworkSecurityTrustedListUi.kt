/*
 * Builds a Compose screen that lists trusted (whitelisted) security alerts under a header with a
 * back button. The screen shows a heading, a count line, a type dropdown and one row per whitelist
 * entry. getAlertType turns each entry's type code into a label. NetworkSecurityTrustedListUi does
 * no filtering or removal itself: the dropdown choice and remove taps go straight to the caller's
 * callbacks, which must supply new trustedList and trustedCount values for the screen to change.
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
import com.bradavo.security.model.TrustedListModel
import com.bradavo.securityui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.SecurityTrustedListDropDown
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.SecurityTrustedListItem
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat

/**
 * The count line comes from trustedCount, not from the size of trustedList.whitelist, so the
 * caller keeps the two in step. onBackClick, onTypeSelected and onRemoveClick are passed down
 * unchanged.
 */
@Composable
fun NetworkSecurityTrustedListUi(primaryColor: Color, trustedList: TrustedListModel,
                                 dateAndTimeFormat: SimpleDateFormat,
                                 trustedCount : Int, onTypeSelected: (String) -> Unit,
                                 onRemoveClick: (String) -> Unit,onBackClick: () -> Unit) {
    // The system-bars inset padding keeps the header and list clear of the status and navigation
    // bars. The header is built with its add icon hidden, so only the back action is offered.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(R.string.header_back_img),
                testIdAddBtn = stringResource(id = R.string.my_network_add_lay),
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White,
        content = {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(it)
            ) {
                // The children stack top to bottom in this order: heading, spacer, count line,
                // dropdown, list. The list takes whatever height is left below the fixed items
                // above it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    HeadingInfo(
                        title = stringResource(R.string.white_list),
                        infoButton = "",
                        testId = stringResource(R.string.people_details_txt),
                        onClick = {
                        }
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 18.dp, end = 18.dp)
                        ) {
                        // The count text is the number, a space, then the trustlist_detect_1
                        // string. For example, trustedCount 3 produces "3" followed by a space and
                        // that string.
                        val textCount = if (trustedCount <= 1) {
                            trustedCount.toString() + " " +
                                    stringResource(R.string.trustlist_detect_1)
                        } else {
                            trustedCount.toString() + " " +
                                    stringResource(R.string.trustlist_detect_1)
                        }


                        Text(
                            text = textCount,
                            style = TextStyle(
                                color = colorResource(R.color.blaCK_400),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans,
                            )
                        )
                    }

                    // The dropdown only reports the chosen type through onTypeSelected. It does
                    // not change what the LazyColumn below shows.
                    SecurityTrustedListDropDown(onTypeSelected)
                    LazyColumn {
                        // A null whitelist is treated as an empty list, so the LazyColumn renders
                        // no rows instead of failing.
                        items(trustedList.whitelist ?: listOf()) { alert ->
                            val deviceName = alert.msg ?: ""
                            // A null msg or signatureId becomes an empty string, so the item
                            // always receives non-null text.
                            val category = alert.signatureId ?: ""
                            // The created value is formatted with the caller's SimpleDateFormat,
                            // so the pattern and locale are chosen where the screen is used.
                            val dateTime = dateAndTimeFormat.format(alert.created).toString()
                            // Each row gets the remove-icon test id from resources. onRemoveClick
                            // is passed through as is, so the item decides which string it reports
                            // on removal.
                            SecurityTrustedListItem(deviceName, category, dateTime,
                                getAlertType(alert.type ?: ""),
                                stringResource(R.string.white_list_remove_icon), onRemoveClick)
                        }
                    }
                }
            }
        }
    )

}

/**
 * Returns the display label for an alert type code.
 */
@Composable
fun getAlertType(type: String): String {
    // Matching ignores case. "av" and "AV" give the virus label, and "ips" gives the intrusion
    // label. Any other code, including the value used for a null type, falls through to the
    // web-threat label.
    return if (type.equals("AV", ignoreCase = true))
        stringResource(R.string.virus)
    else if (type.equals("IPS", ignoreCase = true))
        stringResource(R.string.intrusion)
    else
        stringResource(R.string.web_threat)

}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun NetworkSecurityTrustedListPreview() {
    // The preview passes a count of 0 and a default-constructed TrustedListModel. The rows it
    // shows therefore depend only on that model's defaults.
    NetworkSecurityTrustedListUi(
        dateAndTimeFormat = SimpleDateFormat("dd MMM yyyy, h:mm a"),
        trustedCount = 0 ,
        trustedList = TrustedListModel(),
        onTypeSelected = {},
        onRemoveClick = {},
        onBackClick = {},
        primaryColor = Color.Blue)

}
