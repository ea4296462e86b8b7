package app.campaign.model

import android.content.Context
import app.util.helper

data class PostCampaignAnswersRequest(
    var uid: String,
    var campaignId: Int,
    var createdAtClient: m.a.a.b,
    var pages: Array<PageResult>,
    val info: ClientInfo
) {
    /**
     * Copies fields from result and takes uid and client info from the context.
     */
    constructor(context: Context, result: CampaignResult) : this(
        helper.getUid(context),
        result.campaignId,
        result.createdAtClient,
        result.pages,
        ClientInfo.from(context)
    )
}
