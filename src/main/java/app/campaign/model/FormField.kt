/*
 * Describes one form field as parsed from JSON. Every property is nullable and defaults to null,
 * so a key missing from the JSON leaves its property null.
 */
package app.campaign.model

data class FormField(
    var id: String? = null,
    var type: FieldType? = null,
    var value: String? = null,
    var mode: SelectionMode? = null,
    var placeholder: String? = null,
    var required: Boolean? = null,
    var warning: String? = null,
    var smiles: Smiles? = null,
    var options: List<Option>? = null,
    var set: ImageSet? = null,
)
