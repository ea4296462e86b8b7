/*
 * Hosts the SDK in a single activity. onCreate makes the FeedbackSdk and onEvent hands each event
 * name to it, so no onEvent may come before onCreate; until then the lateinit field is unset and
 * reading it throws.
 */
package example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.style.UxfbSettings
import sdk.core.FeedbackSdk

/**
 * The host app's part: start the SDK for the app id with debug logging on, then show the campaign
 * of an event. A form's views need a MaterialComponents theme.
 */
class ExampleActivity : AppCompatActivity() {
    lateinit var feedback: FeedbackSdk

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is already in place when any view is
        // inflated.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        feedback = FeedbackSdk.getOrCreate(application, APP_ID, UxfbSettings(debugEnabled = true))
    }

    fun onEvent(event: String) {
        feedback.showCampaign(event)
    }

    companion object {
        const val APP_ID = "demo-app"
    }
}
