/*
 * One form page holding its type, fields and buttons, all nullable.
 */
package app.campaign.model

data class Page(
    var id: String? = null,
    var type: PageType? = null,
    var fields: List<FormField>? = null,
    var buttons: List<Button>? = null
)
