package sdk.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.CampaignSender
import io.reactivex.disposables.CompositeDisposable
import org.robolectric.Shadows.shadowOf
import stub.CampaignServer
import java.nio.file.Path

/** The campaign server stand-in on the port the library's ux_api_url names. */
fun startServer(): CampaignServer =
    CampaignServer.start(8765, Path.of("stubs/sample/campaigns.json"), Path.of("stubs/sample/images"))

/** Runs the main looper until the condition holds, for at most the given seconds. */
fun waitUntil(seconds: Int = 20, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** Ends the SDK's request loop, so an SDK of an earlier test sends nothing more. */
fun FeedbackSdk.stop() {
    val field = CampaignSender::class.java.getDeclaredField("mDisposables").apply { isAccessible = true }
    (field.get(mNetworkManager) as CompositeDisposable).dispose()
}

/** The root of the form on screen (popup or bottom sheet), or null. */
@Suppress("UNCHECKED_CAST")
fun shownForm(): View? {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        .get(global.getMethod("getInstance").invoke(null)) as List<View>
    return views.lastOrNull { it.findViewById<View>(R.id.uxFormContainer) != null }
}

/** The visible texts of a view tree, in order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The visible view showing the text. */
fun View.withText(text: String): View? = when {
    visibility != View.VISIBLE -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** A host activity with the MaterialComponents theme that the form's views need. */
class FormActivity : android.app.Activity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** The SDK's log lines. */
fun sdkLog(): List<String> = org.robolectric.shadows.ShadowLog.getLogsForTag("PollKit").map { it.msg }
