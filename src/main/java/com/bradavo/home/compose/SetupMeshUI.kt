/*
 * Satellite naming step, built on SetupPage. The name field is controlled: it shows the caller's
 * name and sends each edit through onNameChange, so the caller must store the value and pass it
 * back. Two buttons end the step in different ways: Done calls onClickNext, and the second button
 * calls onClickAddAnother. Nothing here checks the name, so an empty name can be submitted.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.BasicEditTextField
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn

/**
 * Names the new satellite and submits it, either as the last one (done) or to add another.
 */
@Composable
fun SetupMeshUI(
    primaryColor: Color,
    name: String,
    onNameChange: (String) -> Unit,
    onClickNext: () -> Unit,
    onClickAddAnother: () -> Unit,
    onBackClick: () -> Unit
) {
    SetupPage(onBackClick) {
        HeadingInfo(title = stringResource(R.string.setup_satellite), testId = stringResource(R.string.setup_satellite))
        Spacer(Modifier.height(28.dp))
        // Satellite name
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The same my_mesh_device string is passed in both the first and third positions.
            BasicEditTextField(stringResource(R.string.my_mesh_device), name,
                stringResource(R.string.my_mesh_device), onNameChange)
        }
        Spacer(Modifier.height(32.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // The label and the test id share the done string, so changing that text changes the
            // test id too.
            PopUpSubmitBtn(primaryColor = primaryColor, label = stringResource(R.string.done),
                saveBtnTestId = stringResource(R.string.done), onClick = onClickNext)
        }
        Spacer(Modifier.height(16.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // Despite being PopUpCancelBtn, this button calls onClickAddAnother; back is only
            // through the header.
            PopUpCancelBtn(primaryColor = primaryColor, label = stringResource(R.string.add_another_satellite),
                cancelBtnTestId = stringResource(R.string.add_another_satellite), onClick = onClickAddAnother)
        }
        Spacer(Modifier.height(24.dp))
    }
}

@Preview(showBackground = true)
@Composable
fun SetupMeshUIPreview() {
    // The empty name and no-op callbacks mean neither button does anything in preview.
    SetupMeshUI(colorResource(R.color.orange_trouble), "", {}, {}, {}, {})
}
