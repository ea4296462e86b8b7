/*
 * Gson maps the JSON strings show and transition onto the two modes.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class TransitionMode {
    @SerializedName("show")
    SHOW,
    @SerializedName("transition")
    TRANSITION
}
