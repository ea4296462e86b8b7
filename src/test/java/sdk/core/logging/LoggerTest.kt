package sdk.core.logging

import app.ui.style.UxfbSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.core.FeedbackSdk

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    private fun lines() = ShadowLog.getLogsForTag("PollKit").map { it.msg }

    @Test
    fun settingsGivenAtStartAreCopiedAndSwitchOnTheLog() {
        val settings = UxfbSettings(true, 5, 7)
        val sdk = FeedbackSdk(RuntimeEnvironment.getApplication(), "app", settings)
        assertEquals(settings, sdk.mSettings)
        assertTrue(lines().contains("Initializing SDK ver 1.0"))
    }

    @Test
    fun linesOnlyWhenDebugIsOnAndExceptionsWithTheirStackTrace() {
        // other tests' SDK loops may still log, so only this test's lines are looked for
        Logger(UxfbSettings()).apply { logFormatted(LogMessage.CAMPAIGN_NAME, "quiet"); logException(Error("quiet")) }
        assertTrue(lines().none { it.contains("quiet") })

        Logger(UxfbSettings(debugEnabled = true)).apply { log(LogMessage.CAMPAIGN_NAME); logException(Error("boom")) }
        assertTrue(lines().contains("Name: null"))
        val exception = lines().single { it.startsWith("Exception: java.lang.Error: boom") }
        assertTrue(exception, exception.contains("at sdk.core.logging.LoggerTest.linesOnlyWhenDebugIsOn"))
    }
}
