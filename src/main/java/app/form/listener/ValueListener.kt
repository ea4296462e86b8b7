package app.form.listener

import app.campaign.model.PageResult

interface ValueListener {
    /**
     * Reports a page result together with the id of its field.
     */
    fun onFieldValue(fieldId: String, pageResult: PageResult)
}
