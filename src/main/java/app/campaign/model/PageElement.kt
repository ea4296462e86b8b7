package app.campaign.model

/**
 * One rule of a campaign (its "transforms"). SHOW rules show or hide the target field or button
 * while the source field holds transformValue (EQUAL) or any value (FILLED). TRANSITION rules
 * name the page that follows pageId when their condition holds.
 */
data class PageElement(
    var pageId: String? = null,
    var transitionMode: TransitionMode? = null,
    var fillCondition: FillCondition? = null,
    var sourceId: String? = null,
    var transformValue: TransformValue? = null,
    var value: String = "",
    var targetFieldId: String? = null,
    var targetButtonId: String? = null,
    var nextPageId: String? = null
)
