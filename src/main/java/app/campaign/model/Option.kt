/*
 * One choice of a field, with the other flag defaulting to false.
 */
package app.campaign.model

data class Option(
    var id: String? = null,
    var value: String? = null,
    var other: Boolean = false
)
