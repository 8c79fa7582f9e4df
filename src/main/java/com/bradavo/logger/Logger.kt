/*
 * Sends each message to Android logcat and, when a configuration flag allows, appends it to an
 * app-private file. Both flags are read from the application's configuration when the logger is
 * built. Error entries always reach logcat. The other levels reach logcat only when the
 * release-variant flag is false. Every file write opens the file in append mode, writes one line
 * and closes it again.
 */
package com.bradavo.logger

import android.app.Application
import android.content.Context.MODE_APPEND
import android.util.Log
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import java.time.LocalDateTime

/**
 * Assumes the application implements IBradavoApplication; any other Application makes the cast throw
 * at construction.
 */
internal class Logger(private val application: Application) : ILogger {

    /**
     * This value is read once at construction, so later configuration changes are not seen by this
     * logger.
     */
    private var logToFile: Boolean = (application as IBradavoApplication)
        .configuration.getBoolConfig(LogConstants.LOG_TO_FILE)
    /**
     * This is true unless the release-variant flag is set, and it gates logcat output for every
     * level except error.
     */
    private var debugVariant: Boolean = !(application as IBradavoApplication)
        .configuration.getBoolConfig("key.app.variant.release")

    override fun logE(tag: String?, message: String) {
        if (logToFile) {
            writeToFile(tag, message, LogLevel.ERROR)
        }
        Log.e(tag, message)
    }

    override fun logE(tag: String?, throwable: Throwable) {
        // Falls back to the top frame's file name for the file entry; a throwable with no frames
        // (a call's cancellation) gives no tag and its class name.
        val fileTag = if (tag.isNullOrEmpty()) throwable.stackTrace.firstOrNull()?.fileName else tag
        // A null or empty message is replaced by the top stack frame's text, or by
        // throwable.toString() when there are no frames.
        val message = if (throwable.message.isNullOrEmpty()) {
            throwable.stackTrace.firstOrNull()?.toString() ?: throwable.toString()
        } else {
            throwable.message!!
        }
        if (logToFile) {
            writeToFile(fileTag, message, LogLevel.ERROR)
        }
        // Logcat gets the caller's tag as given, unlike the file entry, which uses the fallback
        // tag.
        Log.e(tag, message)
    }

    override fun logW(tag: String?, message: String) {
        if (logToFile) {
            writeToFile(tag, message, LogLevel.WARNING)
        }
        // In release builds non-error levels stay out of logcat, but they still reach the file
        // when file logging is on.
        if (debugVariant) {
            Log.w(tag, message)
        }
    }

    override fun logI(tag: String?, message: String) {
        if (logToFile) {
            writeToFile(tag, message, LogLevel.INFO)
        }
        if (debugVariant) {
            Log.i(tag, message)
        }
    }

    override fun logD(tag: String?, message: String) {
        if (logToFile) {
            writeToFile(tag, message, LogLevel.DEBUG)
        }
        if (debugVariant) {
            Log.d(tag, message)
        }
    }

    override fun logV(tag: String?, message: String) {
        if (logToFile) {
            writeToFile(tag, message, LogLevel.VERBOSE)
        }
        if (debugVariant) {
            Log.v(tag, message)
        }
    }

    /**
     * Writes timestamp, level name, tag and message separated by single spaces, then a trailing
     * space before the line separator. A null tag leaves two adjacent spaces. Nothing is caught
     * here, so an I/O exception goes up to the logging caller, and use still closes the stream.
     */
    private fun writeToFile(tag: String?, message: String, logLevel: LogLevel) {
        // This is local time with no zone offset, printed in ISO-8601 form by toString().
        val time = LocalDateTime.now()
        val nnTag = tag.orEmpty()
        // MODE_APPEND keeps the earlier entries in the app's internal files directory.
        application.openFileOutput(LOG_FILE_NAME, MODE_APPEND).use {
            it.write(time.toString().toByteArray())
            it.write(32) // space
            it.write(logLevel.name.toByteArray())
            it.write(32) // space
            it.write(nnTag.toByteArray())
            it.write(32) // space
            it.write(message.toByteArray())
            it.write(32) // space
            it.write(System.lineSeparator().toByteArray())
        }
    }
}
