/*
 * Page types, which the JSON carries as the strings "1" and "2".
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class PageType {
    @SerializedName("1")
    REGULAR,

    @SerializedName("2")
    LAST
}
