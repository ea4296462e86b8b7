/*
 * Single button kind; Gson maps the JSON value button to BUTTON.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class ButtonType {
    @SerializedName("button")
    BUTTON
}
