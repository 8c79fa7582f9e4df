/*
 * Holds two private composable lambdas, each drawing one filled Material icon, that can be passed
 * wherever a composable slot is expected.
 */
package com.bradavo.authui.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Person and key icons, tinted with the theme's primary color
private val personIcon = @Composable {
    // The tint is read from MaterialTheme during composition, so the icon follows whichever color
    // scheme encloses the place it is invoked.
    Icon(
        imageVector = Icons.Default.Person,
        contentDescription = "",
        tint = MaterialTheme.colorScheme.primary
    )
}
/**
 * Built the same way as personIcon, so the two icons match in color; only the image vector
 * differs.
 */
private val keyIcon = @Composable {
    Icon(
        imageVector = Icons.Default.Key,
        contentDescription = "",
        tint = MaterialTheme.colorScheme.primary
    )
}
