/*
 * Request body that records a visit to a campaign, and the secondary constructor fills uid from
 * the context's device id.
 */
package app.campaign.model

import android.content.Context
import app.ui.style.UxfbViewHelper

data class PostVisitsRequest(
    var uid: String,
    var campaignId: Int
) {
    constructor(context: Context, campaignId: Int) : this(
        UxfbViewHelper.getDeviceId(
            context
        ),
        campaignId = campaignId
    )
}
