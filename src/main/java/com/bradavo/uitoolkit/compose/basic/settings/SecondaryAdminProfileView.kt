/*
 * Renders a tappable 70dp settings row with a round avatar loaded by Coil from a URL, a one-line
 * label, a trailing arrow icon and a bottom divider, all placed with ConstraintLayout. While the
 * avatar loads, or if loading fails, a circle drawable tinted with the primary color is shown
 * instead. The label takes the space between avatar and arrow and is cut with an ellipsis. A
 * preview renders the row with a very long label.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * The primaryColor value only tints the fallback avatar. The testId value tags the whole row and
 * testIdForUserName tags the label for UI tests.
 */
@Composable
fun SecondaryAdminProfileView(
    primaryColor: Color = colorResource(R.color.primary),
    avatarUrl: String? = "",
    label: String,
    testId: String,
    testIdForUserName:String,
    onClick: () -> Unit
) {
    ConstraintLayout(modifier = Modifier
        .height(70.dp)
        .clickable {
            onClick.invoke()
        }
        .semantics { testTag = testId }
        .fillMaxWidth()
    ) {
        // The title refers to icon before the icon is constrained. ConstraintLayout allows this
        // because refs are created up front here.
        val (image, title, icon, divider) = createRefs()
        // The placeholder and the error image are the same tinted drawable, so an empty, null or
        // failing URL all look alike.
        AsyncImage(
            model =  ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .build(),
            contentDescription = stringResource(R.string.my_account),
            modifier = Modifier
                .size(54.dp)
                .clip(CircleShape)
                .constrainAs(image) {
                    // Linking both top and bottom to the parent centers the 54dp avatar in the
                    // 70dp row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, 18.dp)
                },
            placeholder = ImageUtils.forwardingPainter(
                painterResource(id = R.drawable.v5_circle_avatar), colorFilter= ColorFilter.tint(primaryColor)),
            error = ImageUtils.forwardingPainter(
                painterResource(id = R.drawable.v5_circle_avatar), colorFilter= ColorFilter.tint(primaryColor)),
            contentScale = ContentScale.Crop,
        )
        Text(
            modifier = Modifier.semantics { testTag = testIdForUserName }.constrainAs(title) {
                // With fillToConstraints, the width runs from 18dp after the avatar to 5dp before
                // the arrow. A long label then ends in an ellipsis instead of running under the
                // arrow.
                width = Dimension.fillToConstraints
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(image.end, 18.dp)
                end.linkTo(icon.start, 5.dp)
            },
            text = label,
            color = colorResource(R.color.black_700),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans,
            overflow = TextOverflow.Ellipsis ,
            softWrap = false,
            maxLines = 1
        )
        Icon(
            painter = painterResource(R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp, 16.dp)
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The arrow keeps a 20dp margin from the row's end edge.
                    end.linkTo(parent.end, 20.dp)
                },
            tint = colorResource(R.color.icons)
        )
        // The divider is pinned to the parent's start and bottom, so it lines the bottom edge of
        // the row.
        HorizontalDivider(
            color = colorResource(R.color.black_200),
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp)
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                },
        )
    }

}

@Preview
@Composable
fun SecondaryAdminProfileViewPreview() {
    // The long label checks that the text is cut with an ellipsis. Empty test tags are enough for
    // a preview.
    SecondaryAdminProfileView(
        label = "Miller chbcjdbcjdcndjshcnjsdnckjsdnjcnjdcnjncjdsaucccsc",
        testId = "",
        testIdForUserName = "",
        onClick = {}
    )
}
