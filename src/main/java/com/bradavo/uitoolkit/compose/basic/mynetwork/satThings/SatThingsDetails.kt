/*
 * Draws one tappable-looking detail row: a one-line name on top, a value beneath it, a small right
 * arrow centred at the end, and a full-width divider under the row. The value is tinted with the
 * online colour only when it matches the localized "on" string, and gray otherwise. Both texts end
 * at the arrow's start, so they shrink rather than overlap it.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The caller's modifier goes to the ConstraintLayout row, not the outer Column, so sizing or
 * padding passed in never reaches the divider.
 */
@Composable
fun SatThingsDetails(
    modifier: Modifier = Modifier,
    name: String,
    value: String,
    testId: String
) {
    Column(

    ) {
        // The row is at least 70dp tall but grows with taller content, and the test tag lets UI
        // tests find it by testId.
        ConstraintLayout(
            modifier = modifier
                .heightIn(min = 70.dp)
                .wrapContentHeight()
                .padding(vertical = 6.dp)
                .fillMaxWidth()
                .semantics { testTag = testId },
        ) {
            // These references name the children so their constraint blocks can point at one
            // another.
            val (titleRef, valueRef, arrowRef, spareRef) = createRefs()

            Text(
                text = name,
                style = TextStyle(
                    color = (colorResource(id = R.color.black_700)),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    textAlign = TextAlign.Start,
                ),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .constrainAs(titleRef) {
                        // The title spans from the parent's start to the arrow's start, and
                        // fillToConstraints makes its width exactly that span, so a long name ends
                        // in an ellipsis on one line instead of running under the arrow.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(arrowRef.start)
                        width = Dimension.fillToConstraints
                    }
                , overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = value,
                style = TextStyle(
                    color = (
                            if(value==stringResource(id = R.string.on)){
                                colorResource(id = R.color.online_text_color)
                            }else {
                                colorResource(id = R.color.gray_5)
                            }),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                    textAlign = TextAlign.Start,

                    ),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .constrainAs(valueRef) {
                        start.linkTo(parent.start)
                        // The value sits 3dp under the title and has no maxLines, so long values
                        // wrap and push the row past its 70dp minimum.
                        top.linkTo(titleRef.bottom, margin = 3.dp)
                        end.linkTo(arrowRef.start)
                        width = Dimension.fillToConstraints
                    }
            )


            // The arrow is decorative, with a null contentDescription, and is 15dp square plus
            // 15dp end padding.
            Image(
                painter = painterResource(id = R.drawable.v5_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 15.dp)
                    .height(15.dp)
                    .width(15.dp)
                    .constrainAs(arrowRef) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        // Linking both top and bottom to the parent keeps the arrow vertically
                        // centred at any row height.
                        bottom.linkTo(parent.bottom)
                    }
            )
        }
        BandwidthDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview(showBackground = true)
@Composable
fun detailPreview() {
    // Sample data for the IDE preview; the empty testId gives the row an empty test tag.
    SatThingsDetails(name = "Additional Details", value = "CDX0077826738", testId = "")
}
