/*
 * Draws one claim entry as a Compose list row. The top row shows an icon beside the device name
 * and the claim ID. The second row shows the opened date and the status, and a spacer and
 * DividerView follow. ServifyListItem reads four fields of ServifyClaimListModel and only displays
 * them: it holds no state and handles no input. preRowItem passes fixed sample values so the
 * layout can be seen in the IDE preview.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ServifyListItem(servifyData: ServifyClaimListModel) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon column has a 15dp start padding and a 25dp icon, which gives the fixed
            // offset that the text column and the second row line up against.
            Column(
                modifier = Modifier
                    .padding(start = 15.dp)
            ) {
                // A null contentDescription makes accessibility services skip the icon, so the
                // device name text is the row's only readable label.
                Image(
                    painter = painterResource(R.drawable.v5_servify_list),
                    contentDescription = null,
                    modifier = Modifier.size(25.dp)
                )
            }

            // weight(1f) gives this column all the width the icon column leaves. A long device
            // name therefore wraps inside it and stays clear of the 18dp end padding instead of
            // spilling past the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 15.dp, end = 18.dp)
            ) {
                Text(
                    text = servifyData.deviceName,
                    style = TextStyle(
                        color = colorResource(R.color.black_700),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
                Spacer(modifier = Modifier.height(1.dp))
                // The localized label and claimId are joined with one space. For the preview data
                // this is the R.string.id text followed by " 12345".
                Text(
                    text = "${stringResource(id = R.string.id)} ${servifyData.claimId}",
                    style = TextStyle(
                        color = colorResource(R.color.blaCK_400),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
            }
        }

        // The 55dp start padding is 15dp of icon padding, plus the 25dp icon, plus 15dp of text
        // padding. This starts the date and status block under the device name, so changing any of
        // those three values needs this one changed to match.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 55.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // widthIn comes before padding, so the 5dp end padding lies inside the 60dp
                // minimum. A short label or date still takes at least 60dp, which keeps the status
                // column from moving left.
                Text(
                    text = stringResource(id = R.string.date_opened),
                    modifier = Modifier
                        .widthIn(min = 60.dp)
                        .padding(end = 5.dp),
                    style = TextStyle(
                        color = colorResource(R.color.black_500),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = servifyData.dateCreated,
                    modifier = Modifier
                        .widthIn(min = 60.dp)
                        .padding(end = 5.dp),
                    style = TextStyle(
                        color = colorResource(R.color.data_1),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
            }

            // This column has no weight, so it is only as wide as its text. The 30dp start padding
            // on both texts sets the gap after the date column.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.status),
                    modifier = Modifier.padding(start = 30.dp, end = 18.dp),
                    style = TextStyle(
                        color = colorResource(R.color.black_500),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
                Spacer(modifier = Modifier.height(3.dp))
                // claimStatusDetail is shown as given, with no mapping or formatting, in the
                // data_2 color.
                Text(
                    text = servifyData.claimStatusDetail,
                    modifier = Modifier.padding(start = 30.dp, end = 18.dp),
                    style = TextStyle(
                        color = colorResource(R.color.data_2),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )
                )
            }
        }
        // The 5dp spacer separates the status text from the divider that closes each item.
        Spacer(
            modifier = Modifier
                .height(5.dp)
        )

        DividerView()
    }
}

@Preview
@Composable
fun preRowItem() {
    // The sample values are positional, so their order has to match the order of the
    // ServifyClaimListModel constructor parameters for each text to show in its intended slot.
    ServifyListItem(
        ServifyClaimListModel(
            "Onelink Battery Operated Monoxide Detector 1039102",
            "Reimbursement request raised", "june 2 2024", "12345"
        )
    )
}
