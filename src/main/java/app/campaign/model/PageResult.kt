/*
 * Holds the answers given on one page, one ValueHolder per field.
 */
package app.campaign.model

data class PageResult(
    val pageId: String,
    var close: Int,
    val fields: Array<ValueHolder>
)
