/*
 * Holds a time-limit type with start and end times as strings, all defaulting to empty.
 */
package com.bradavo.peopleui.peopleviewmodel

data class TimeLimitState(
    val timeLimitsType:String = "",
    val startTime:String = "",
    val endTime:String = ""
)
