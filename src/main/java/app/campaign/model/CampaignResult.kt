/*
 * Collects a campaign's answered pages along with the campaign and project ids and the client-side
 * creation time. Pages grow only through addPage. Equality, hashing and toString look at the array
 * contents, not at which array instance is held.
 */
package app.campaign.model

import org.joda.time.DateTime

class CampaignResult(
    val campaignId: Int,
    val projectId: Int,
    val createdAtClient: DateTime,
    pages: Array<PageResult>

) {
    var pages: Array<PageResult> = pages
        private set

    /**
     * Builds a new array one element longer rather than changing the old one, so an array read
     * from pages earlier keeps its old length.
     */
    fun addPage(pageResult: PageResult) {
        val pageResultList: MutableList<PageResult> = pages.toMutableList()
        pageResultList.add(pageResult)
        this.pages = pageResultList.toTypedArray()
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CampaignResult) return false

        return campaignId == other.campaignId &&
                projectId == other.projectId &&
                createdAtClient == other.createdAtClient &&
                pages.contentEquals(other.pages)
    }

    /**
     * The hash depends on pages, so it changes after addPage; an instance used as a hash key must
     * not gain pages.
     */
    override fun hashCode(): Int {
        var result = campaignId
        result = 31 * result + projectId
        result = 31 * result + createdAtClient.hashCode()
        result = 31 * result + pages.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "CampaignResult(campaignId=$campaignId, projectId=$projectId, createdAtClient=$createdAtClient, pages=${pages.contentToString()})"
    }
}
