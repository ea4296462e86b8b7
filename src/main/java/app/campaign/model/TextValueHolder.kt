/*
 * Whatever update receives is dropped and isValid always returns false, so this holder never
 * carries a value.
 */
package app.campaign.model

/**
 * Model of a display-only field (header or text): it takes no answer and is never sent.
 */
class TextValueHolder(
    override var fieldId: String?,
    override var type: FieldType
) : ValueHolder() {

    override fun update(value: Any?) {}

    override fun isValid(): Boolean = false
}
