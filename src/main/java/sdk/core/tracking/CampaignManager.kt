/*
 * Holds at most one campaign. show sets the campaign, a fresh result and page 0, and open builds a
 * popup or bottom-sheet view for the activity. showPage then puts a FormFlow for the current page
 * on that view. Page results come back through pageResultListener, which adds each one to the
 * result and then either shows the next page or finishes and reports the result to the sender's
 * listener. The activity callbacks take the view down when its activity goes.
 */
package sdk.core.tracking

import android.app.Activity
import app.api.CampaignSender
import app.campaign.PagesInfo
import app.campaign.model.Campaign
import app.campaign.model.CampaignResult
import app.campaign.model.PageResult
import app.campaign.model.PresentationType
import app.form.listener.EnabledListener
import app.form.listener.ValueListener
import app.ui.bottomsheet.BottomSheetCampaignView
import app.ui.popup.PopupFormView
import org.joda.time.DateTime
import sdk.core.logging.LogMessage
import survey.form.page.BaseDialogView
import survey.form.page.FormFlow
import java.lang.ref.WeakReference

/**
 * Shows one campaign at a time, page by page, and hands its result to the CampaignSender. The
 * view is kept for the whole campaign; each page gets its own FormFlow.
 */
class CampaignManager(private val campaignSender: CampaignSender) {
    private var campaign: Campaign? = null
    private var result: CampaignResult? = null
    private var view: BaseDialogView? = null
    private var flow: FormFlow? = null
    private var pageIndex = 0
    /**
     * Holds the hashCode of the activity the view was built for, or 0 if that activity was already
     * gone. The activity callbacks compare against it, so only that activity's events act.
     */
    private var activityHash = 0
    // Set when the form's activity was destroyed by a configuration change.
    private var showOnNextActivity = false

    /**
     * The close button: the page's view is already closed, and its result ends the campaign.
     */
    private val pageCloseListener = object : EnabledListener {
        override fun onEnabledChanged(enabled: Boolean) {
            flow?.finishWithResult()
        }
    }

    private val pageResultListener = object : ValueListener {
        override fun onPageResult(nextPageId: String, pageResult: PageResult) {
            val campaign = campaign ?: return
            result?.addPage(pageResult)
            // An empty id means the next page in order.
            val next = if (nextPageId.isEmpty()) pageIndex + 1 else campaign.pages.indexOfFirst { it.id == nextPageId }
            if (pageResult.close == 1 || next !in campaign.pages.indices) {
                finish()
            } else {
                campaignSender.mLogEvent.logFormatted(LogMessage.CAMPAIGN_PAGE, campaign.pages[next].id)
                showPage(next)
            }
        }
    }

    fun show(activityRef: WeakReference<Activity>, campaign: Campaign) {
        this.campaign = campaign
        // The result starts with no pages, and each page result is appended as it arrives.
        result = CampaignResult(campaign.campaignId, campaign.projectId, DateTime.now(), emptyArray())
        campaignSender.campaignResultListener.onCampaignShown(campaign)
        open(activityRef, 0)
    }

    private fun open(activityRef: WeakReference<Activity>, index: Int) {
        val campaign = campaign ?: return
        // The hash is recorded before the view is built, since onActivityHidden and
        // onActivityFinished match on it.
        activityHash = activityRef.get()?.hashCode() ?: 0
        view = when (campaign.type) {
            PresentationType.POPUP -> PopupFormView(pageCloseListener, activityRef, campaign)
            PresentationType.BOTTOM_SHEET -> BottomSheetCampaignView(pageCloseListener, activityRef, campaign)
        }
        showPage(index)
    }

    private fun showPage(index: Int) {
        val campaign = campaign ?: return
        pageIndex = index
        // view!! requires that open has already set a view.
        flow = FormFlow(view!!, pageResultListener, PagesInfo(campaign.pages[index], index, campaign.pages.size),
            campaign.transforms)
    }

    private fun finish() {
        val result = result ?: return
        takeDown()
        campaign = null
        this.result = null
        // The listener is told last, after the fields are cleared, so a show called from it starts
        // from a clean state.
        campaignSender.campaignResultListener.onCampaignFinished(result)
    }

    /**
     * Closes the view without a result: flow is cleared first, so the close is not taken for the
     * close button.
     */
    private fun takeDown() {
        flow = null
        view?.closePage(false)
        view = null
    }

    fun onActivityShown(activityRef: WeakReference<Activity>) {
        if (showOnNextActivity) {
            showOnNextActivity = false
            // The campaign reopens on whatever activity is shown next, at the page that was
            // showing, and keeps the result gathered so far.
            open(activityRef, pageIndex)
        }
    }

    fun onActivityHidden(activityHash: Int) {
        if (view != null && activityHash == this.activityHash) {
            takeDown()
            // campaign, result and pageIndex are kept, so the campaign can resume.
            showOnNextActivity = true
        }
    }

    fun onActivityFinished(activityHash: Int) {
        if (view != null && activityHash == this.activityHash) {
            // Unlike finish, this drops the result and doesn't call onCampaignFinished.
            takeDown()
            campaign = null
            result = null
        }
    }
}
