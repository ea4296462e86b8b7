package app.form.listener

import app.campaign.model.PageResult

interface ValueListener {
    /**
     * Reports a page result together with the id of the next page.
     */
    fun onPageResult(nextPageId: String, pageResult: PageResult)
}
