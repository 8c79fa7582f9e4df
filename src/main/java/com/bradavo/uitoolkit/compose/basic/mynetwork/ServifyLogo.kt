package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import androidx.compose.ui.res.painterResource

/** The Servify logo at the top of the Servify page. */
@Composable
fun ServifyLogo() {
    Image(
        painter = painterResource(R.drawable.v4_servify),
        contentDescription = null,
        modifier = Modifier.height(60.dp),
        contentScale = ContentScale.Fit
    )
}
