package com.bradavo.foundation

import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.logger.LogConstants
import com.bradavo.logger.Logger
import java.io.File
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
        val logger = Logger(app)
        logger.logD("Tag", "first")
        logger.logE(exception = IllegalStateException("boom"))
        logger.logD(message = "QRScanning", value = "2 uri")
        val lines = File(app.filesDir, "App.log").readLines()
        assertEquals(3, lines.size)
        assertTrue(lines[0].endsWith(" DEBUG Tag first "))
        assertTrue(lines[1], lines[1].endsWith(" ERROR LoggerTest.kt boom "))
        assertTrue(lines[2].endsWith(" DEBUG  QRScanning 2 uri "))
    }

    @Test
    fun nothingIsWrittenWhenFileLoggingIsOff() {
        Logger(app).logE("Tag", "not kept")
        assertTrue(!File(app.filesDir, "App.log").exists())
    }
}
