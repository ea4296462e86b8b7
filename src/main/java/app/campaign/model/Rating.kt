package app.campaign.model

/**
 * Starts at 0 when no value is given.
 */
internal class Rating {
    var score = 0
}
