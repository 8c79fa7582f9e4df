/*
 * Checks Logger's file output against the LOG_TO_FILE switch. With the switch on, each log call
 * appends one line to App.log in the app's files directory, ending with level, tag and message.
 * With it off, a log call leaves no file at all.
 */
package com.bradavo.foundation

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.logger.LogConstants
import com.bradavo.logger.Logger
import java.io.File
import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoundationTestApp::class)
class LoggerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun logEntriesAppendToAppLogWhenLoggingToFile() {
        (app as IBradavoApplication).configuration.addBoolConfig(LogConstants.LOG_TO_FILE, true)
        // The switch is set on the application's configuration before this Logger is built.
        val logger = Logger(app)
        logger.logD("Tag", "first")
        // With no tag given, the expected line carries the source file of the exception's top
        // frame, LoggerTest.kt, followed by its message.
        logger.logE(exception = IllegalStateException("boom"))
        logger.logD(message = "QRScanning", value = "2 uri")
        // A call's cancellation, caught by a repository as the user leaves, has no stack frames.
        logger.logE(e = CancellationException().apply { stackTrace = emptyArray() })
        val lines = File(app.filesDir, "App.log").readLines()
        // One line per call; every expected line ends in a trailing space.
        assertEquals(4, lines.size)
        assertTrue(lines[0].endsWith(" DEBUG Tag first "))
        assertTrue(lines[1], lines[1].endsWith(" ERROR LoggerTest.kt boom "))
        assertTrue(lines[2].endsWith(" DEBUG  QRScanning 2 uri "))
        assertTrue(lines[3], lines[3].endsWith(" ERROR  java.util.concurrent.CancellationException "))
    }

    @Test
    fun nothingIsWrittenWhenFileLoggingIsOff() {
        // Relies on the switch being off by default in a fresh application.
        Logger(app).logE("Tag", "not kept")
        assertTrue(!File(app.filesDir, "App.log").exists())
    }
}
