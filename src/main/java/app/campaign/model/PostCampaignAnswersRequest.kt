/*
 * Request body that sends a campaign's answers, carrying the device uid, campaign id, client
 * creation time, page results and client info.
 */
package app.campaign.model

import android.content.Context
import app.ui.style.UxfbViewHelper

data class PostCampaignAnswersRequest(
    var uid: String,
    var campaignId: Int,
    var createdAtClient: org.joda.time.DateTime,
    var pages: Array<PageResult>,
    val info: ClientInfo
) {
    /**
     * Builds the request from a CampaignResult, taking the uid from UxfbViewHelper and the info
     * from ClientInfo.from for this context.
     */
    constructor(context: Context, result: CampaignResult) : this(
        UxfbViewHelper.getDeviceId(context),
        result.campaignId,
        result.createdAtClient,
        result.pages,
        ClientInfo.from(context)
    )
}
