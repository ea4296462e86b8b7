/*
 * Covers three helpers of UxfbViewHelper. The device id is the same across calls and is the uid
 * that both request types send. The shadow drawable stacks seven black shades under one layer in
 * the form's background colour, with only the top corners rounded. hideKeyboard closes an open
 * soft keyboard.
 */
package app.ui.style

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.campaign.model.CampaignResult
import app.campaign.model.ColorType
import app.campaign.model.FormDesign
import app.campaign.model.PostCampaignAnswersRequest
import app.campaign.model.PostVisitsRequest
import org.joda.time.DateTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.core.data.api.model.DimenType

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class UxfbViewHelperTest {
    @Test
    fun theStableDeviceIdIsTheUidOfEveryRequest() {
        val app = RuntimeEnvironment.getApplication()
        val id = UxfbViewHelper.getDeviceId(app)
        // A second call must return the same value.
        assertEquals(id, UxfbViewHelper.getDeviceId(app))
        assertEquals(id, PostVisitsRequest(app, 5).uid)
        assertEquals(id, PostCampaignAnswersRequest(app, CampaignResult(5, 1, DateTime.now(), arrayOf())).uid)
    }

    @Test
    fun shadowDrawableStacksSevenShadesUnderTheFormSurface() {
        // Radius 8 with 16 px is the dp and pixel pair DimenType holds.
        val design = FormDesign(backgroundColor = ColorType("#123456", 0xFF123456.toInt()), formCornerRadius = DimenType(8, 16f))
        val shadow = UxfbViewHelper.createShadowDrawable(design) as LayerDrawable
        // Seven shadow layers plus the surface make eight.
        assertEquals(8, shadow.numberOfLayers)
        // The alpha of the shades rises from layer to layer, and the last entry is the opaque
        // background colour.
        val shades = listOf(0x01, 0x02, 0x03, 0x04, 0x05, 0x09, 0x14).map { Color.argb(it, 0, 0, 0) } + 0xFF123456.toInt()
        for (i in 0 until 8) {
            val layer = shadow.getDrawable(i) as GradientDrawable
            // Each layer starts 4 px lower than the one before, so the first is at 4 and the
            // surface at 32.
            assertEquals((i + 1) * 4, shadow.getLayerInsetTop(i))
            assertEquals(shades[i], layer.color!!.defaultColor)
            // The radii list x,y pairs clockwise from top-left, so only the top-left and top-right
            // corners get the radius of 16.
            assertArrayEquals(floatArrayOf(16f, 16f, 16f, 16f, 0f, 0f, 0f, 0f), layer.cornerRadii, 0f)
        }
    }

    @Test
    fun hidesTheKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity).also { activity.setContentView(it) }
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opens the keyboard first, so there is something for the helper to hide.
        imm.showSoftInput(edit, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        UxfbViewHelper.hideKeyboard(edit)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
