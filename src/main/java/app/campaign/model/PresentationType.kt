/*
 * Gson maps the JSON strings 101 and 102 onto the two presentation styles.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class PresentationType {
    @SerializedName("101")
    POPUP,

    @SerializedName("102")
    BOTTOM_SHEET
}
