/*
 * Checks the shared input validators and the speed formatting on sample inputs, including the
 * edges of each rule.
 */
package com.bradavo.foundation

import com.bradavo.baseui.functions.isEmailValid
import com.bradavo.baseui.functions.isMacAddressValid
import com.bradavo.baseui.functions.isPasswordValid
import com.bradavo.utils.ConversionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoundationTestApp::class)
class RulesTest {
    @Test
    fun validators() {
        assertTrue(isEmailValid("user@example.com"))
        assertFalse(isEmailValid("user@"))
        assertFalse(isEmailValid("user example.com"))
        assertTrue(isPasswordValid("Password1"))
        assertFalse(isPasswordValid("short"))
        // Letter case is accepted; five groups or a non-hex pair are refused.
        assertTrue("AA:bb:01:23:45:FF".isMacAddressValid())
        assertFalse("AA:BB:CC:DD:EE".isMacAddressValid())
        assertFalse("AA:BB:CC:DD:EE:GG".isMacAddressValid())
    }

    @Test
    fun speedsFromOneThousandMbpsShowInGbps() {
        // The switch to Gbps happens at exactly 1000, which is inclusive.
        assertFalse(ConversionUtils.isGbps(999.99))
        assertTrue(ConversionUtils.isGbps(1000.0))
        assertEquals("338.69", ConversionUtils.convertAndFormatSpeed(338.69))
        // 2500 Mbps is shown as 2500 / 1000 = 2.5, formatted to two decimals as "2.50"; 338.69
        // stays in Mbps.
        assertEquals("2.50", ConversionUtils.convertAndFormatSpeed(2500.0))
        assertEquals("0.00", ConversionUtils.convertAndFormatSpeed(0.0))
    }
}
