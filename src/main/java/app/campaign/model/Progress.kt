package app.campaign.model

/**
 * Empty type; Campaign holds it only as a nullable private progress field.
 */
class Progress
