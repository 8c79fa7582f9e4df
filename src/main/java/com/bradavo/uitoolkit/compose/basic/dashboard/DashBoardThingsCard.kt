/*
 * Draws a rounded, shadowed dashboard card that can be tapped anywhere to run a callback. A
 * fixed-height image header shows a label at its lower left, and a white body below it shows a
 * second line of text. An arrow icon is layered over the right side of the card. Three
 * caller-supplied strings become test tags on the card, the body text and the arrow, and a preview
 * renders the card with placeholder values.
 */
package com.bradavo.uitoolkit.compose.basic.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The label sits over the header image and the text goes in the white body. The three tag strings
 * only set semantics test tags, and onClick runs on a tap anywhere on the card, including the
 * arrow.
 */
@Composable
fun ThingsCardView(
    label: String,
    text: String = "",
    thingsCountTestId: String,
    thingArrow: String,
    dashboardThingsCard: String,
    onClick: () -> Unit)
{


    val devicesCount =stringResource(R.string.dashboard_device_count, )
    // The Column and the arrow Box are stacked in this Box, and the later child draws on top. The
    // shadow uses a 16dp radius on every corner, matching the clipped image top and the white
    // body's bottom corners.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(16.dp),)
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .wrapContentSize()
            .clickable { onClick() }
            .semantics { testTag = dashboardThingsCard }
    ) {
        Column {
            // The header is fixed at 80dp tall. The image fills it, and the label column is placed
            // inside it over the image.
            Box(
                modifier = Modifier
                    .background(
                        color = Color.Transparent,
                        shape = RoundedCornerShape(
                            topStart = 16.dp, // Adjust the corner radius as needed
                            topEnd = 16.dp
                        )
                    )
                    .height(80.dp)
            ){
                // Crop scales the graphic to cover the whole 80dp header, trimming any overflow.
                // The clip keeps it inside the rounded top corners. A null contentDescription
                // marks the image as decorative.
                Image(
                    painterResource(R.drawable.v4_things_graphic),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp, // Adjust the corner radius as needed
                                topEnd = 16.dp
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
                // This column is declared after the Image, so it draws over it, anchored 16dp from
                // the left and 10dp from the bottom of the header.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .padding(start = 16.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Text(
                        text = label,
                        color = colorResource(id = R.color.white),
                        fontSize = 24.sp, // Large text size
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans,
                    )

                }

            }
            // Only the bottom corners are rounded, so the body meets the header with a flat edge.
            // The background comes before the padding, so it also covers the 16dp inset.
            Box(modifier = Modifier
                .background(
                    color = colorResource(id = R.color.white),
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 16.dp,
                        bottomStart = 16.dp
                    )
                )
                .padding(16.dp)
                .fillMaxWidth(),
            ){
                // If text is empty, the body still keeps its padding and one empty line.
                Text(
                    text = text,
                    modifier = Modifier.semantics { testTag = thingsCountTestId },
                    color = colorResource(id =  R.color.text_color),
                    fontSize = 16.sp, // Medium text size
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans,
                )
            }

        }
        // The 30dp top padding with no bottom padding makes the box 65dp tall. Centred vertically,
        // this places the 35dp icon 15dp below the card's middle, 20dp from the right edge.
        Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 30.dp, end = 20.dp, bottom = 0.dp)
            .size(35.dp)
            .align(Alignment.CenterEnd),
            ) {

            // An Unspecified tint keeps the drawable's own colours instead of tinting it with the
            // content colour.
            Icon(painter = painterResource(id = R.drawable.dashboard_arrow),
                contentDescription = "Icon",
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTag = thingArrow },
                tint = Color.Unspecified
            )


        }

    }

}


@Preview
@Composable
fun ThingsCardPreview() {
    // The three empty strings fill thingsCountTestId, thingArrow and dashboardThingsCard by
    // position, and the trailing lambda is a no-op onClick.
    ThingsCardView(label = "label", text = "Test", "", "", "") {

    }
}
