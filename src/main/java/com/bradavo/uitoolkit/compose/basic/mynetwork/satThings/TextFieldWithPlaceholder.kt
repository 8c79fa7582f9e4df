/*
 * Draws a labelled single-line text input: a 5dp top gap, the shared label, a Material3 TextField
 * with transparent container and indicator colors, and a 1dp grey rule. The field keeps no text
 * state of its own, so the caller passes the current text as value, gets each edit through
 * onValueChange, and must pass that text back as value for typing to appear. Two previews render
 * it once filled and once empty.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkInputlable
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * A custom text field with a placeholder and a label.
 */

@Composable
fun TextFieldWithPlaceholder(
    label: String,
    value: String,
    placeHolder: String = "",
    testId: String,
    onValueChange: (String) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Spacer(modifier = Modifier.height(5.dp))
        SharedNetworkInputlable(label)

        // Making the container and both indicators transparent hides Material's own fill and
        // underline, so the Box at the end draws the only visible line.
        val transparentTextField = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        )
        // Despite its name, this style also sets the 17sp size and openSans family for entered
        // text; the placeholder gets its own color and weight below.
        val textColor = TextStyle(
            color = colorResource(R.color.black_600),
            fontSize = 17.sp,
            fontFamily = openSans
        )

        //Text Field that can be used for any input
        TextField(
            modifier = Modifier
                .heightIn(min = 20.dp) //height
                .offset(x=(-16).dp, y=(-3).dp)
                .padding(bottom = 5.dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics { this.testTag = testId },
            value = value,
            onValueChange = { newValue -> onValueChange(newValue) },
            textStyle = textColor,
            placeholder = {
                Text(
                    text = placeHolder,
                    color = colorResource(R.color.blast_grey),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400
                )
            },
            singleLine = true,
            colors = transparentTextField,
        )
        // Offset moves only where the rule is drawn, not its layout slot, so the Column still
        // reserves 1dp below the field while the line appears 22dp higher, over the field's lower
        // area.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .offset(x=(-1).dp, y=(-22).dp)
            .background(colorResource(id = R.color.light_grey)))
    }

}

@Composable
@Preview(showBackground = true)
fun TextFieldWithPlaceholderview(){
    // A non-empty value means the placeholder stays hidden here.
    TextFieldWithPlaceholder(label = "ssid", value = "HomeNetwork", testId = "", onValueChange = {})
}

@Composable
@Preview(showBackground = true)
fun TextFieldWithPlaceholderview2(){
    // With an empty value the TextField shows the "My sat" placeholder instead.
    TextFieldWithPlaceholder(label = "ssid", value = "", placeHolder = "My sat", testId = "", onValueChange = {})
}
