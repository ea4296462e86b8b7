/*
 * One run goes in a fixed order. The activity is set up, the run waits for campaigns to arrive,
 * the event is fired, and the form is given time to appear. Whatever form the SDK then shows is
 * printed and rendered to target/example.
 */
package example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import sdk.core.sdkLog
import sdk.core.shownForm
import sdk.core.texts
import sdk.core.waitUntil
import java.io.File

/**
 * Runs ExampleActivity under Robolectric (the Android host here) for the event in the system
 * property example.event, against the campaign server at ux_api_url; prints what the shown form
 * holds and the SDK's log lines, and saves a PNG of the form. Started by example/run.sh.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleMain {
    @Test
    fun run() {
        val event = System.getProperty("example.event") ?: "popup_survey"
        // setup() takes the activity through create, start and resume, so onCreate has built the
        // SDK before the next line reads it.
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        waitUntil { activity.feedback.mCampaigns.isNotEmpty() }
        activity.onEvent(event)
        // The condition never holds, so this only waits out the limit of 2 it is given, leaving
        // the form time to be shown.
        waitUntil(2) { false }
        val form = shownForm()
        println("== form for event \"$event\"")
        // The fallback runs only when there is no form or texts() returns null, since forEach
        // itself never yields null.
        form?.texts()?.forEach { println("  $it") } ?: println("  (no form shown)")
        println("== SDK log")
        sdkLog().forEach { println("  $it") }
        if (form != null) {
            val png = File("target/example/$event.png").apply { parentFile.mkdirs() }
            png.outputStream().use { draw(form).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== saved ${png.path}")
        }
    }

    private fun draw(form: View): Bitmap {
        val width = form.resources.displayMetrics.widthPixels
        // The width is the screen's, given exactly, and the height is left unspecified so the form
        // takes its full content height. For example, a 1080 px screen gives a bitmap 1080 px wide
        // and as tall as the measured form.
        form.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        form.layout(0, 0, form.measuredWidth, form.measuredHeight)
        val bitmap = Bitmap.createBitmap(form.measuredWidth, form.measuredHeight, Bitmap.Config.ARGB_8888)
        // The bitmap is filled with grey before drawing, so see-through parts of the form show
        // against it.
        bitmap.eraseColor(0xFFEEEEEE.toInt())
        form.draw(Canvas(bitmap))
        return bitmap
    }
}
