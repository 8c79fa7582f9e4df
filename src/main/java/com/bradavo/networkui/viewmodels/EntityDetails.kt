/*
 * Holds a start and end time as mutable Long fields, both defaulting to zero.
 */
package com.bradavo.networkui.viewmodels

data class EntityDetails(var startTime: Long = 0L, var endTime: Long = 0L)
