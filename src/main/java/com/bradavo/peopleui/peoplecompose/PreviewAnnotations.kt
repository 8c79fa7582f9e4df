package com.bradavo.peopleui.peoplecompose

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

// Multi-preview annotations used by the people screens' previews.
@Preview(name = "Phone", device = Devices.PHONE, showBackground = true)
annotation class PhonePreviews

@Preview(name = "Tablet", device = Devices.TABLET, showBackground = true)
annotation class TabletPreviews
