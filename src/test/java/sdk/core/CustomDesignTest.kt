/*
 * Checks how a custom style reaches the form design. Attributes set in a UXFBStyle fill the
 * matching FormDesign values, and the rest keep their defaults. After initCustomDesign, a campaign
 * shown later takes the style's design instead of its own.
 */
package sdk.core

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import app.campaign.model.Campaign
import app.campaign.model.FormDesign
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import survey.form.page.ShownPage

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class CustomDesignTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts back the real schedulers after a test replaces the computation one.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun styleAttributesFillTheDesign() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.uxfb_accentColor, "#FF0000")
            .addAttribute(R.attr.uxfb_formCornerRadius, "4dp").build()
        val design = FormDesign(app.obtainStyledAttributes(attrs, R.styleable.UXFBStyle), app)
        // 4dp gives a value of 4 and 8 px at xhdpi. errorColor is not set and keeps its default.
        assertEquals(listOf(Color.RED, 4, 8f, FormDesign().errorColor),
            listOf(design.accentColor.intValue, design.formCornerRadius.value, design.formCornerRadius.px, design.errorColor))
    }

    @Test
    fun initCustomDesignStylesEachCampaignShownAfterIt() {
        // No request queue ticks.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        val sdk = FeedbackSdk(app, "app", null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The campaign asks for a red title, which the custom design must override.
        sdk.mCampaigns = mapOf("ev" to sdk.gson.fromJson(ShownPage.json("", design = "'titleColor':'#FF0000'"), Campaign::class.java))
        // This style sets no UXFBStyle attribute, so the campaign is shown with every default.
        sdk.initCustomDesign(R.style.UXFBBottomSheetDialogStyle)
        sdk.showCampaign("ev")
        // The form is added as a window, so the last view the window manager holds is the shown
        // form.
        val shown = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.last()
        assertEquals(FormDesign().titleColor.intValue, shown.findViewById<TextView>(R.id.uxFormTitleTextView).currentTextColor)
    }
}
