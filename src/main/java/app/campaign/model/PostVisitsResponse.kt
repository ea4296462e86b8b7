/*
 * Response to posting a visit, with a message and a statusCode that defaults to 0.
 */
package app.campaign.model

data class PostVisitsResponse(
    var message: String? = null,
    var statusCode: Int = 0
)
