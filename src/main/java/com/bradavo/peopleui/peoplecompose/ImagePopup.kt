/*
 * Shows a bottom sheet dialog where the user picks an image, either by taking a camera preview
 * photo or by choosing one from the gallery, after asking for the matching runtime permission.
 * ImageBottomDialog keeps a MutableTransitionState that turns true after the first composition, so
 * the card slides up, and dismissDialog turns it false, so the card slides down, then calls
 * onDismiss once the slide has finished. Each permission launcher chains into its picker launcher.
 * Each picker result clears the other source before it is reported through onImageSelected, so at
 * most one of the two arguments is non-null.
 */
package com.bradavo.peopleui.peoplecompose

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.people.popUpTextEdit
import com.bradavo.uitoolkit.compose.basic.people.popUpTextEditSubText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The wait before onDismiss runs, 400 ms, is longer than the 300 ms slide-out tween, so the exit
 * animation finishes before the caller removes the dialog.
 */
private const val ANIMATION_DURATION = 400L

@Composable
internal fun ImageBottomDialog(
    primaryColor: Color,
    onDismiss: () -> Unit,
    onImageSelected: (Uri?, Bitmap?) -> Unit
) {
    // This state starts false so that AnimatedVisibility sees a change from false to true and
    // plays the enter slide. LaunchedEffect(Unit) sets the target only once, after the first
    // composition.
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    var imageUri by remember {
        mutableStateOf<Uri?>(null)
    }
    // Holds the latest camera result, while imageUri holds the latest gallery result. Each
    // launcher callback resets the other holder.
    val bitmapImage = remember { mutableStateOf<Bitmap?>(null) }
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    )
    { uri ->
        imageUri = uri
        bitmapImage.value = null
        onImageSelected(uri, null)
    }
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        bitmapImage.value = bitmap
        imageUri = null
        onImageSelected(null, bitmap)
    }
    // The camera opens only when the permission is granted. A denial only shows a toast, and the
    // dialog stays open.
    val camPermission =  rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // The input of TakePicturePreview has no value, so null is passed.
            cameraLauncher.launch(null)
        } else {
            Toast.makeText(context, "Permission was not granted", Toast.LENGTH_SHORT).show()
        }
    }
    val storagePermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // The MIME filter limits the picker to image content.
            galleryLauncher.launch("image/*")
        } else {
            Toast.makeText(context, "Permission was not granted", Toast.LENGTH_SHORT).show()
        }
    }
    Dialog(
        onDismissRequest = { dismissDialog(visibleState, coroutineScope, onDismiss) },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        val view = LocalView.current
        // The window is anchored to the bottom of the screen, so the slide offset of one full card
        // height places the card just off the bottom edge.
        val window = (view.parent as DialogWindowProvider).window
        window.setGravity(Gravity.BOTTOM) //set at bottom of the screen
        AnimatedVisibility(
            visibleState,
            enter = slideInVertically(animationSpec = tween(300, easing = LinearEasing), initialOffsetY = { it }),
            exit = slideOutVertically(animationSpec = tween(300, easing = LinearEasing), targetOffsetY = { it }),
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Spacer(modifier = Modifier.height(20.dp))
                    popUpTextEdit(stringResource(R.string.edit_image))
                    Spacer(modifier = Modifier.height(20.dp))
                    popUpTextEditSubText(stringResource(R.string.take_photo), "",onclick = {
                        camPermission.launch(Manifest.permission.CAMERA)
                    })
                    Spacer(modifier = Modifier.height(10.dp))
                    HorizontalDivider(
                        modifier = Modifier.background(colorResource(id = com.bradavo.uitoolkit.R.color.light_grey)).height(2.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    popUpTextEditSubText(stringResource(R.string.from_photo_library), "", onclick = {
                        if (Build.VERSION.SDK_INT >= 33) {
                            storagePermission.launch(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            storagePermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    })
                    Spacer(modifier = Modifier.height(20.dp))
                    PopUpCancelBtn(
                        false,
                        primaryColor,
                        stringResource(R.string.cancel),
                        stringResource(R.string.cancel)) {
                        dismissDialog(visibleState, coroutineScope, onDismiss)
                    }
                }
            }
        }
    }
}

private fun dismissDialog(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDismiss: () -> Unit
) {
    // Repeated dismiss requests are ignored while one is in progress. For example, pressing cancel
    // and then back within 400 ms leads to only one onDismiss call.
    if (!visibleState.targetState) return
    visibleState.targetState = false
    // This scope comes from rememberCoroutineScope and is cancelled when ImageBottomDialog leaves
    // composition. If that happens during the delay, onDismiss is never called.
    coroutineScope.launch {
        delay(ANIMATION_DURATION)
        onDismiss()
    }
}
