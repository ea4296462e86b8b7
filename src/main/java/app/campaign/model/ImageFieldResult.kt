/*
 * Holds whatever bitmap update is given, and @Transient keeps it out of Gson's JSON; isValid
 * always returns false.
 */
package app.campaign.model

import android.graphics.Bitmap

/**
 * Model of an image field: it holds the bitmap shown, which is not part of the answers sent.
 */
class ImageFieldResult(
    override var fieldId: String?,
    override var type: FieldType
) : ValueHolder() {
    @Transient
    var bitmap: Bitmap? = null
        private set

    override fun update(value: Any?) {
        // A non-null value that isn't a Bitmap throws ClassCastException.
        bitmap = value as Bitmap?
    }

    override fun isValid(): Boolean = false
}
