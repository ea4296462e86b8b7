/*
 * Gson maps the JSON values equal, filled and unfilled onto the three conditions.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class FillCondition {
    @SerializedName("equal")
    EQUAL,

    @SerializedName("filled")
    FILLED,

    @SerializedName("unfilled")
    UNFILLED
}
