/*
 * Renders a bottom section stacked in a horizontally centered column: an info text, a button that
 * calls servifyPortalClicked, an "or" text, then a tappable store badge image that calls
 * playStoreButtonClicked. The caller supplies both click callbacks, and nothing runs until the
 * user taps. The color defaults to a resource value, and no state is kept. A preview calls the
 * section with no-op callbacks.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The default primaryColor is read from resources while composing, since colorResource is itself
 * composable, so a caller may omit it or pass its own.
 */
@Composable
fun BottomViewServify(
    primaryColor: Color = colorResource(id = R.color.primary),
    playStoreButtonClicked: () -> Unit,
    servifyPortalClicked: () -> Unit
) {
    // The outer column fills the width and wraps its height around its children, and it centers
    // each child horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        // The text fills the width inside the 18dp side padding, so TextAlign.Center centers each
        // line in that span.
        Text(
            text = stringResource(R.string.v4_servify_more_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 18.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(id = R.color.black_700),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        // This inner column gives the button the same 18dp side margins as the text above.
        Column(
            modifier = Modifier.padding(start = 18.dp, end = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // After the two named labels, primaryColor and servifyPortalClicked are passed by
            // position, so they must stay the third and fourth parameters of AlertConfirmButton.
            AlertConfirmButton(
                btnLbl1 = "",
                btnLbl2 = stringResource(R.string.open_in_servify_portal),
                primaryColor,
                servifyPortalClicked
            )
        }
        // This text wraps its own width, so the outer column centers it and TextAlign.Start only
        // matters within its wrapped lines.
        Text(
            text = stringResource(R.string.or_small),
            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
            style = TextStyle(
                color = colorResource(id = R.color.black_700),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
        )
        // The badge has a fixed 180 by 50 dp size, and its content description is a string
        // resource for accessibility.
        Image(
            painter = painterResource(id = R.drawable.googleplay_img),
            contentDescription = stringResource(R.string.get_it_on_google_play),
            modifier = Modifier
                .size(180.dp, 50.dp)
                .clickable {
                    playStoreButtonClicked()
                }
        )
    }
}

/**
 * The preview uses the resource default color and callbacks that do nothing.
 */
@Preview(showBackground = true)
@Composable
fun BottomViewServifyPre() {
    BottomViewServify(
        playStoreButtonClicked = {},
        servifyPortalClicked = {}
    )
}
