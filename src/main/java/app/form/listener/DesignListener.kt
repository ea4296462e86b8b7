package app.form.listener

import app.campaign.model.Campaign
import app.campaign.model.CampaignResult

interface DesignListener {
    /**
     * Receives the whole campaign whenever a value changes.
     */
    fun onValueChanged(campaign: Campaign)
    /**
     * Receives the campaign result produced by a radio selection.
     */
    fun onRadioSelected(campaignResult: CampaignResult)
}
