/*
 * Name of the app-private file that Logger appends its entries to.
 */
package com.bradavo.logger

internal const val LOG_FILE_NAME = "App.log"
