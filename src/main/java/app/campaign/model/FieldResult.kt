/*
 * Holds one field's answer value, which counts as valid only once update has set it to something
 * non-null.
 */
package app.campaign.model

data class FieldResult<T>(
    override var fieldId: String?,
    override var type: FieldType,
    var value: T? = null
): ValueHolder() {

    override fun isValid(): Boolean {
        return value != null
    }

    override fun update(value: Any?) {
        this.value = value as T
    }
}
