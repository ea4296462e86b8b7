package app.campaign.model

import android.content.Context
import app.util.helper

data class PostVisitsRequest(
    var uid: String,
    var campaignId: Int
) {
    /**
     * Looks up uid from the context so callers pass only campaignId.
     */
    constructor(context: Context, campaignId: Int) : this(
        helper.getUid(
            context
        ),
        campaignId = campaignId
    )
}
