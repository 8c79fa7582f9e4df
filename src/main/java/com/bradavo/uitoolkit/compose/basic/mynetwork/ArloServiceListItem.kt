/*
 * Draws one tappable list row for a service entry: a camera icon, the entry's device name, a plan
 * label, an optional low-battery badge and a trailing arrow. ArloServiceListItem reads fields from
 * the ArloServiceListModel and passes its planId through getPlanIdText to get the label it shows.
 * The optional id strings become semantics test tags on the row, title, subtitle and badge, so UI
 * tests can find each part. Two previews render the row with sample models.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
internal fun ArloServiceListItem(
    serviceItem: ArloServiceListModel,
    onClick: () -> Unit,
    testId: String = "",
    titleId: String = "",
    subTitleId: String ="",
    statusIconId: String ="",
) {
    // clickable comes before padding, so the whole row, padding included, is the touch target.
    // When no testId is given, the tag is an empty string.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { onClick.invoke() }
            )
            .padding(horizontal = 18.dp, vertical= 13.dp)
            .semantics { testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            painterResource(id = R.drawable.v5_arlo_camera),
            contentDescription = "",
            modifier = Modifier.size(30.dp),
            tint = Color.Unspecified
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column all the width left after the fixed icons and spacers,
        // so long names wrap to two lines and then ellipsize instead of pushing the arrow off the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = serviceItem.deviceName,
                modifier = Modifier.semantics {testTag=titleId},
                style = TextStyle(
                    color =  colorResource(id = R.color.black_700),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    textAlign = TextAlign.Start
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(Modifier.height(2.dp))
            // The Box stacks the badge over the subtitle. The subtitle's 30dp end padding leaves
            // room so its text does not run under the 15dp icon pinned at CenterEnd.
            Box(modifier =Modifier.padding(end =10.dp )){
                Text(
                    text = getPlanIdText(serviceItem.planId),
                    modifier = Modifier
                        .padding(end =30.dp)
                        .semantics {testTag=subTitleId},
                    style = TextStyle(
                        color =  colorResource(id = R.color.black_500),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                        textAlign = TextAlign.Start
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The match ignores case, so "low" or "LOW" also show the badge. Any other value,
                // such as "Medium", shows nothing.
                if (serviceItem.battery.equals("Low",true)){
                    Icon(
                        painterResource(id = R.drawable.low_battery),
                        contentDescription = "",
                        modifier = Modifier
                            .size(15.dp)
                            .align(Alignment.CenterEnd)
                            .semantics {testTag=statusIconId},
                        tint = Color.Unspecified
                    )
                }
            }
        }
        Spacer(Modifier.width(10.dp))
        // A null contentDescription marks the arrow as decorative. The camera icon passes an empty
        // string instead.
        Icon(
            painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = Color.Unspecified
        )
    }
}


@Preview(showBackground = true)
@Composable
internal fun ArloServiceListItemPreview() {
    // Sample row whose model includes "Low", so the preview shows the battery badge.
    ArloServiceListItem(serviceItem = ArloServiceListModel("Pro4 Famil","Arlo-Smart-Premier"
        ,"Low","FB200A"),

        onClick={ })
}

@Preview(showBackground = true)
@Composable
internal fun ArloServiceListItemPreview1() {
    // Sample row with "Medium", so no badge appears.
    ArloServiceListItem(serviceItem = ArloServiceListModel("Doorbell","Arlo-Smart-Elite"
        ,"Medium","FE200B"),

        onClick={ })
}

@Composable
internal fun getPlanIdText(planId: String):String{
    return when(planId){
        "Arlo-Smart-Elite"->stringResource(R.string.v4_arlo_4kplan)
        "Arlo-Smart-Premier"->stringResource(R.string.v4_arlo_2kplan)
        "Arlo-Secure-Plus-Unlimited-Plan"->stringResource(R.string.v4_arlo_unlimited_plus)
        else->planId
    }
}
