/*
 * Selection modes, read from the JSON strings single and multi.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class SelectionMode {
    @SerializedName("single")
    SINGLE,

    @SerializedName("multi")
    MULTI
}
