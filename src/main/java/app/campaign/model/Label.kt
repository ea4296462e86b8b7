/*
 * Holds label text; the getter turns a null field into an empty string.
 */
package app.campaign.model

class Label {
    val text: String? = null
        get() = field.orEmpty()
}
