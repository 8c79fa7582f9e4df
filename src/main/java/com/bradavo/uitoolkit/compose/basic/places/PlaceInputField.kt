/*
 * Renders a labelled, single-line text input that has no filled background or built-in indicator
 * and draws its own 1dp underline instead. The caller owns the text: the field shows `value` and
 * only reports edits through onValueChange, so with the default no-op callback typed characters
 * never appear. Everything stacks top to bottom in one column: a 20dp gap, the label, the text
 * field and the underline.
 */
package com.bradavo.uitoolkit.compose.basic.places

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkInputlable
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The placeholder default comes from stringResource, so it is read from the current resources
 * during composition; testId becomes the field's semantics test tag for UI tests.
 */
@Composable
fun PlaceInputField(
    label: String,
    value: String,
    testId: String,
    onValueChange: (String) -> Unit = {},
    placeholderText: String = stringResource(R.string.place_hint)// default value
)

{
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Spacer(modifier = Modifier.height(20.dp))

        SharedNetworkInputlable(label)
        // Entered text and placeholder use the same size and font and differ only in colour,
        // black_600 against grey_4.
        val textStyle= TextStyle(
            color = colorResource(R.color.black_600),
            fontSize = 17.sp,
            fontFamily = openSans
        )



        // The x offset of -16dp shifts the text left by the TextField's default horizontal content
        // padding, so it lines up with the label. Offsets move only where the field is drawn, not
        // the space it takes, so the underline Box below still starts after the field's full
        // height and needs its own -18dp offset to sit just under the text.
        TextField(

            value = value,
            onValueChange = onValueChange,
            textStyle = textStyle,


            placeholder = {
                Text(text = placeholderText, style = TextStyle(
                    color = colorResource(R.color.grey_4),
                    fontSize = 17.sp,
                    fontFamily = openSans
                ))
            },
            singleLine = true,

            modifier = Modifier
                .heightIn(min = 20.dp)
                .offset(y =-(1).dp, x=-(16.dp))
                .padding(bottom = 2.dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics { testTag = testId },

            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
            )

        // thin underline drawn below the text field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(y=(-18).dp,x=-(1).dp)
                .background(colorResource(R.color.light_grey))
        )

    }
}

/**
 * Sample call with the label SSID, an empty value, an empty test tag and a no-op callback, so the
 * field only ever shows the placeholder People name.
 */
@Composable
fun NameInputFieldview() {
    PlaceInputField("SSID", "", "", {}, "People name")
}
