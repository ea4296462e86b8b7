/*
 * Runs the SDK end to end against the local CampaignServer. Setup waits until both campaigns are
 * fetched; each test then shows a form in FormActivity, clicks through it by text and checks both
 * the screen and what the server receives. The tests cover callbacks, unknown events, transition
 * rules across pages, the close button, queued answers surviving a restart, and the form's
 * lifecycle with its activity. server is nullable and reassignable, so a test can stop it and
 * start another that the After hook still stops.
 */
package sdk.core

import android.widget.ImageView
import app.ui.style.UxfbSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.CampaignServer

@RunWith(RobolectricTestRunner::class)
class FeedbackSdkTest {
    /**
     * Started when the test instance is created, before the SDK in start().
     */
    private var server: CampaignServer? = startServer()
    private lateinit var sdk: FeedbackSdk
    /**
     * Built here but set up only in start(), after the SDK exists.
     */
    private val activity = Robolectric.buildActivity(FormActivity::class.java)

    @Before
    fun start() {
        sdk = FeedbackSdk(RuntimeEnvironment.getApplication(), "demo-app", UxfbSettings(true, 1, 2))
        activity.setup()
        // Both campaigns must have arrived before a test shows one.
        assertTrue(waitUntil { sdk.mCampaigns.size == 2 })
    }

    @After
    fun stop() {
        sdk.stop()
        server?.stop()
    }

    private fun click(text: String) {
        var view = shownForm()!!.withText(text)!!
        // Climbs from the matching text view to the nearest clickable ancestor, because the label
        // itself takes no clicks.
        while (!view.isClickable) view = view.parent as android.view.View
        view.performClick()
    }

    private fun clickSmile(id: Int) = shownForm()!!.findViewById<android.view.View>(id).performClick()

    @Test
    fun startsAndShowsTheCampaignOfItsEvent() {
        assertTrue(sdkLog().contains("Initializing SDK ver 1.0"))
        assertEquals(setOf("popup_survey", "bottom_survey"), sdk.mCampaigns.keys)
        var completed: String? = null
        sdk.showCampaignWithCallback("popup_survey", object : EventCallback {
            override fun onComplete(eventName: String) { completed = eventName }
        })
        // The callback has already run by the time showCampaignWithCallback returns.
        assertEquals("popup_survey", completed)
        assertEquals(listOf("1/3", "Close", "How was your order?", "Two short questions, one minute.",
            "Would you order again?", "Yes", "No", "Next"), shownForm()!!.texts())
        // Showing a campaign sends a visit carrying its id.
        assertTrue(waitUntil { server!!.visits.any { it.contains("\"campaignId\":101") } })
    }

    @Test
    fun unknownEventIsNotFound() {
        var called = false
        sdk.showCampaignWithCallback("nope", object : EventCallback {
            override fun onComplete(eventName: String) { called = true }
        })
        assertFalse(called)
        assertNull(shownForm())
        // An unknown event shows no form and fires no callback, and only leaves a log entry.
        assertTrue(sdkLog().contains("Not found: nope"))
    }

    @Test
    fun transitionRuleLeadsToItsPageAndTheAnswersArrive() {
        sdk.showCampaign("popup_survey")
        click("No")
        // Answering No makes the transition rule send Next to the page numbered 3/3.
        click("Next")
        assertEquals(listOf("3/3", "Close", "How do you feel about the order?", "Send"), shownForm()!!.texts())
        // The happy button is recorded as score 3, as the answers check below shows.
        clickSmile(R.id.uxFormSmilesHappyButton)
        click("Send")
        assertEquals(listOf("Close", "Thank you!", "Done"), shownForm()!!.texts())
        assertNotNull(shownForm()!!.findViewById<ImageView>(R.id.uxFormImageIcon).drawable)
        click("Done")
        assertTrue(waitUntil { server!!.answers.isNotEmpty() })
        assertNull(shownForm())
        val answers = server!!.answers[0]
        assertTrue(answers, answers.contains("\"campaignId\":101"))
        assertTrue(answers, answers.contains("{\"fieldId\":\"q_again\",\"type\":\"radiobuttons\",\"value\":\"o_no\""))
        assertTrue(answers, answers.contains("{\"fieldId\":\"q_mood\",\"type\":\"smiles\",\"value\":3"))
        // The three pages visited appear in this order, each with close 0.
        assertEquals(listOf("p1", "p_sorry", "p_last"), Regex("\"pageId\":\"(\\w+)\",\"close\":0").findAll(answers).map { it.groupValues[1] }.toList())
    }

    @Test
    fun closeButtonEndsTheBottomSheetCampaignWithItsResult() {
        sdk.showCampaign("bottom_survey")
        assertEquals(listOf("1/1", "Close", "Rate the new checkout", "Send"), shownForm()!!.texts())
        click("Close")
        assertNull(shownForm())
        assertTrue(waitUntil { server!!.answers.isNotEmpty() })
        // Closing records the page with close 1 and no fields.
        assertTrue(server!!.answers[0].contains("\"pages\":[{\"pageId\":\"s1\",\"close\":1,\"fields\":[]}]"))
    }

    @Test
    fun queuedAnswersSurviveARestart() {
        // With the server down, the answers stay in the queue.
        server!!.stop()
        sdk.showCampaign("bottom_survey")
        click("Close")
        // Only lets time pass, so the queue tries and fails before the SDK stops.
        waitUntil(3) { false }
        sdk.stop()
        server = startServer()
        sdk = FeedbackSdk(RuntimeEnvironment.getApplication(), "demo-app", UxfbSettings(true, 1, 2))
        // The new SDK sends the stored answers and a visit to the new server.
        assertTrue(waitUntil { server!!.answers.isNotEmpty() && server!!.visits.isNotEmpty() })
        // With no campaigns known, the last request sent queues a campaigns fetch.
        assertTrue(waitUntil { sdk.mCampaigns.size == 2 })
    }

    @Test
    fun configurationChangeKeepsTheCampaignAndFinishingTakesItDown() {
        sdk.showCampaign("popup_survey")
        click("Yes")
        click("Next")
        // Recreating the activity keeps the form on its second page.
        activity.recreate()
        assertEquals("2/3", shownForm()!!.texts()[0])
        // Destroying the activity takes the form down.
        activity.pause().stop().destroy()
        assertNull(shownForm())
    }

    @Test
    fun aCampaignShownAsItsActivityFinishesIsNotAddedAndEndsWithIt() {
        // The activity is already finishing when the campaign is shown, so no form is added.
        activity.get().finish()
        sdk.showCampaign("popup_survey")
        assertNull(shownForm())
        activity.pause().stop().destroy()
        assertNull(shownForm())
    }
}
