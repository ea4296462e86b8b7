/*
 * Runs the SDK against local HTTP servers to check how its request queue treats failures. A visit
 * for a campaign id the server does not know is sent once and dropped, and the next queued request
 * still goes out. A server error is retried until the count is used up. Refused connections keep
 * retrying without using the count. Every SDK and server a test starts is added to stops, so the
 * After hook shuts them all down even when an assertion fails.
 */
package app.api

import app.campaign.model.Campaign
import app.ui.style.UxfbSettings
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.core.FeedbackSdk
import sdk.core.FormActivity
import sdk.core.sdkLog
import sdk.core.startServer
import sdk.core.stop
import sdk.core.waitUntil
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The request queue's retry rules, with reconnectTimeout 1 tick and reconnectCount 1. */
@RunWith(RobolectricTestRunner::class)
class CampaignSenderTest {
    /**
     * Teardown actions, run in the order they were added.
     */
    private val stops = mutableListOf<() -> Unit>()

    @After
    fun stopAll() = stops.forEach { it() }

    private fun sdk() = FeedbackSdk(RuntimeEnvironment.getApplication(), "demo-app", UxfbSettings(true, 1, 1))
        .also { stops.add(it::stop) }

    @Test
    fun goneIsDroppedAtOnceAndTheQueueGoesOn() {
        val server = startServer().also { stops.add(it::stop) }
        val sdk = sdk()
        Robolectric.buildActivity(FormActivity::class.java).setup()
        assertTrue(waitUntil { sdk.mCampaigns.isNotEmpty() })
        // Copies a real campaign but gives it an id the server has no campaign for. The next line
        // registers it under a new event name by casting the map to mutable.
        val unknown = sdk.mCampaigns.getValue("popup_survey").copy(campaignId = 999)
        (sdk.mCampaigns as MutableMap<String, Campaign>)["unknown"] = unknown
        sdk.showCampaign("unknown")
        sdk.showCampaign("bottom_survey")
        assertTrue(waitUntil { server.visits.isNotEmpty() })
        // Only lets time pass, since the condition never holds. Any resend of the rejected visit
        // would land in the server's requests before the count below.
        waitUntil(4) { false }
        assertEquals(1, server.requests.count { it.contains("\"campaignId\":999") })
        assertTrue(sdkLog().contains("Dequeue onError"))
    }

    @Test
    fun aRequestFailingPastItsBudgetIsDropped() {
        val attempts = AtomicInteger()
        // The count only moves if the SDK's requests reach this port. Every request gets status
        // 500.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0)
        failing.createContext("/") { attempts.incrementAndGet(); it.sendResponseHeaders(500, 4); it.responseBody.use { out -> out.write("fail".toByteArray()) } }
        failing.start()
        stops.add { failing.stop(0) }
        sdk()
        assertTrue(waitUntil { sdkLog().contains("Dequeue onError") })
        waitUntil(4) { false }
        // With a retry count of 1, the first try plus one retry make two attempts before the
        // request is dropped.
        assertEquals(2, attempts.get())
    }

    @Test
    fun lostConnectionsDoNotUseTheBudget() {
        val sdk = sdk()
        // No server is running yet, so each attempt throws. Three logged exceptions already exceed
        // a count of 1, yet the campaigns still arrive once the server starts, so refused
        // connections were not counted.
        assertTrue(waitUntil { sdkLog().count { it.startsWith("Exception:") } >= 3 })
        stops.add(startServer()::stop)
        assertTrue(waitUntil { sdk.mCampaigns.isNotEmpty() })
    }
}
