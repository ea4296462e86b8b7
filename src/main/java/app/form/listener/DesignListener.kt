package app.form.listener

import app.campaign.model.Campaign
import app.campaign.model.CampaignResult

interface DesignListener {
    /**
     * Receives the campaign when it is shown.
     */
    fun onCampaignShown(campaign: Campaign)
    /**
     * Receives the result of a finished campaign.
     */
    fun onCampaignFinished(campaignResult: CampaignResult)
}
