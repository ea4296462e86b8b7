package app.campaign.model

/**
 * Base for field value holders; subclasses implement update and isValid, and values starts empty.
 */
abstract class ValueHolder {
    var values = arrayOf<String>()
    abstract var fieldId: String?
    abstract var type: FieldType

    abstract fun update(value: Any?)
    abstract fun isValid(): Boolean
}
