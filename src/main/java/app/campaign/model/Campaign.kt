/*
 * Parsed campaign description; the JSON key autoclose fills autoClose, and design is the only var,
 * so it can be replaced after construction.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

data class Campaign(
    val campaignId: Int,
    val type: PresentationType,
    @SerializedName("autoclose")
    val autoClose: Int,
    private val position: String?,
    val projectId: Int,
    val pages: Array<Page>,
    var design: FormDesign,
    private val progress: Progress?,
    val targeting: Array<TargetingRule>,
    val transforms: Array<PageElement>?
)
