/*
 * Describes one router model by name and part number, with drawable resource IDs for the images
 * shown during its onboarding.
 */
package com.bradavo.home.activities.scandevice.model

import androidx.annotation.DrawableRes

data class RouterOnboardConfigModel(
    val modelName: String,
    val partNumber: String,
    @DrawableRes val defaultImage: Int,
    @DrawableRes val plugInImage: Int,
    @DrawableRes val ethernetImage: Int,
    @DrawableRes val confirmConnectionImage: Int
)
