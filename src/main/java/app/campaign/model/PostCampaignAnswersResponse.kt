/*
 * Response to posting answers, carrying a Label under data, which is null if absent.
 */
package app.campaign.model

data class PostCampaignAnswersResponse(
    var data: Label? = null,
)
