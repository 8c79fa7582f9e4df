/*
 * Holds the configuration key that decides whether Logger also appends every entry to a file.
 */
package com.bradavo.logger

object LogConstants {
    const val LOG_TO_FILE = "key.log.to.file"
}
