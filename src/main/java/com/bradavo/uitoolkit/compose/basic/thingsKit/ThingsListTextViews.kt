/*
 * Draws a two-line label for a list row. The top line is the name, kept to one line and cut off
 * with an ellipsis. The line below shows online or offline status. ConstraintLayout places both
 * Text elements, and the isOnline flag picks both the status text and its color. A no-argument
 * composable calls it with sample values.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ThingsListTextViews(modifier: Modifier = Modifier, name: String, isOnline: Boolean, isPaused: Boolean) {
    ConstraintLayout(modifier = modifier.wrapContentHeight().wrapContentWidth()) {
        // Two constraint references are created here, one for each Text; the subtitle's
        // constraints point at the title reference.
        val (title, subtitle) = createRefs()
            Text(
                text = name,
                modifier = Modifier.constrainAs(title) {
                    // The 7.dp margin moves the name down from the layout's top edge.
                    top.linkTo(parent.top, margin = 7.dp)
                    start.linkTo(parent.start)
                    // fillToConstraints makes the title's width follow its constraints and not its
                    // own text width.
                    width = Dimension.fillToConstraints
                },
                style = TextStyle(
                    color = colorResource(
                        id = R.color.black_600
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // When isOnline is true, the label reads things_online; otherwise it reads
            // things_offline.
            val listStatusText = stringResource(id = if (isOnline) {
                R.string.things_online
            }else{
                R.string.things_offline
            })

            Text(
                text = listStatusText,
                modifier = Modifier.constrainAs(subtitle) {
                    start.linkTo(parent.start)
                    // Linking the top to title.bottom with no margin puts the status right under
                    // the name.
                    top.linkTo(title.bottom)
                },
                color = colorResource(id = if (isOnline) {
                    R.color.online_text_color
                }else{
                    R.color.blaCK_400
                }),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }
    }
@Composable
fun previewView(){
    // Offline and not paused, so the preview shows the offline text and color.
    ThingsListTextViews(
        name = "Alex",
        isOnline = false,
        isPaused = false
    )
}
