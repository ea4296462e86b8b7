/*
 * Lists the kinds of form field, and Gson maps each lowercase JSON string to its constant through
 * SerializedName.
 */
package app.campaign.model

import com.google.gson.annotations.SerializedName

enum class FieldType {
    @SerializedName("header")
    HEADER,

    @SerializedName("text")
    TEXT,

    @SerializedName("comment")
    COMMENT,

    @SerializedName("smiles")
    SMILES,

    @SerializedName("email")
    EMAIL,

    @SerializedName("image")
    IMAGE,

    /**
     * The JSON names for the two choice kinds leave out the underscore that the constant names
     * use.
     */
    @SerializedName("radiobuttons")
    RADIO_BUTTONS,

    @SerializedName("checkboxes")
    CHECK_BOXES
}
