/*
 * Targeting entry with a nullable priority and label; both start as null.
 */
package app.campaign.model

class TargetingRule {
    val priority: Int? = null
    val label: String? = null
}
