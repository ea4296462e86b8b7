package survey.form.page

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.campaign.PagesInfo
import app.campaign.model.Campaign
import app.campaign.model.FieldResult
import app.campaign.model.PageResult
import app.di.AppComponentImpl
import app.form.listener.EnabledListener
import app.form.listener.ValueListener
import app.ui.popup.PopupFormView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import sdk.core.FeedbackSdk
import sdk.core.R
import sdk.core.di.module.AppModule
import java.lang.ref.WeakReference

/**
 * One campaign page parsed by the SDK's Gson and shown as CampaignManager shows it: a PopupFormView
 * and a FormFlow. In the JSON given, ' stands for "; null transforms are left out.
 */
class ShownPage(fields: String, transforms: String? = "", buttons: String = "{'id':'b1','type':'button'}",
                design: String = "") {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /** What the page sent: next page id and result. */
    val results = ArrayList<Pair<String, PageResult>>()

    init {
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        FeedbackSdk.sdkComponent = AppComponentImpl.builder().withApplication(activity.application)
            .withAppId("test").build()
        val campaign = AppModule().provideGson().fromJson(json(fields, transforms, buttons, design), Campaign::class.java)
        val view = PopupFormView(object : EnabledListener {
            override fun onEnabledChanged(enabled: Boolean) {}
        }, WeakReference(activity), campaign)
        FormFlow(view, object : ValueListener {
            override fun onPageResult(nextPageId: String, pageResult: PageResult) {
                results.add(nextPageId to pageResult)
            }
        }, PagesInfo(campaign.pages[0], 0, campaign.pages.size), campaign.transforms)
        idle()
    }

    val root: View get() = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.last()

    /** The view of the page's i-th field or button. */
    fun child(i: Int): View = root.findViewById<ViewGroup>(R.id.uxFormContainer).getChildAt(i)

    fun click(i: Int, groupId: Int, option: Int) {
        child(i).findViewById<ViewGroup>(groupId).getChildAt(option).performClick()
        idle()
    }

    fun type(i: Int, text: String, editId: Int = R.id.uxFormCommentEditText) {
        child(i).findViewById<EditText>(editId).setText(text)
        idle()
    }

    fun press(i: Int) {
        child(i).findViewById<View>(R.id.uxFormButton).performClick()
        idle()
    }

    /** The last result sent, as field id to answer. */
    fun answers(): Map<String?, Any?> =
        results.last().second.fields.associate { it.fieldId to (it as FieldResult<*>).value }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        const val SMILES = "'smiles':{'0':{},'1':{},'2':{},'3':{},'4':{}}"

        fun json(fields: String, transforms: String? = "", buttons: String = "", design: String = "") =
            ("{'campaignId':1,'type':'101','autoclose':0,'projectId':7,'design':{$design},'targeting':[{'label':'ev'}]," +
                "'pages':[{'id':'p1','type':'1','fields':[$fields],'buttons':[$buttons]}]${transforms?.let { ",'transforms':[$it]" }.orEmpty()}}")
                .replace('\'', '"')
    }
}
