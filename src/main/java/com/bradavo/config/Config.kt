/*
 * One app's config, picked when its appid equals AppConfigs.activeApp, with its features.
 */
package com.bradavo.config

data class Config(

    val appid: String,

    val features: List<Feature>

)
