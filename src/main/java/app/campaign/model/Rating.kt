package app.campaign.model

/**
 * Holds a single integer score, 0 by default; equality is by instance.
 */
class Rating {
    var score = 0
}
