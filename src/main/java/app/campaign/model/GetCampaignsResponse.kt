/*
 * Wraps the list of campaigns sent under data, which is null if absent.
 */
package app.campaign.model

data class GetCampaignsResponse(
    var data: List<Campaign>? = null,
)
