/*
 * Holds a nullable app name and duration, defaulting to an empty string and zero.
 */
package com.bradavo.uitoolkit.compose.basic.people

data class UsageApp(val appName:String? = "",val duration:Int? = 0)
