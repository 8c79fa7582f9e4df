/*
 * Shows a caption string above a 180 by 50 dp store badge image, both centered in a full-width
 * column with 25 dp bottom padding. Tapping the image runs the caller's callback. The image also
 * carries a test tag built from the given id so UI tests can find it. The preview renders it with
 * a no-op callback and the default id.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PlayStoreButtonWithCaption(
    playStoreButtonClicked: () -> (Unit),
    playStoreButtonId: String = ""){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.v4_arlo_for_best_exp),
            modifier = Modifier
                .padding(
                    top = 4.dp,
                    bottom = 7.dp
                ),
            style = TextStyle(
                color = colorResource(id = R.color.black_700),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Start
            )
        )
        Image(
            painter = painterResource(id = R.drawable.googleplay_img),
            contentDescription = stringResource(id = R.string.get_it_on_google_play),
            modifier = Modifier
                .size(
                    width = 180.dp,
                    height = 50.dp
                )
                .clickable(
                    onClick = {
                        playStoreButtonClicked()
                    }
                )
                .semantics {
                    // Read when semantics are computed, so the tag follows the id passed on each
                    // recomposition.
                    testTag = playStoreButtonId
                }
        )
    }
}

@Preview
@Composable
fun PreviewPlayButton(){
    PlayStoreButtonWithCaption(playStoreButtonClicked = {})
}
